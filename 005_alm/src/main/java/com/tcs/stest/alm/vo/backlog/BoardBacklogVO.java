/*
 * A serializable value holder for one backlog item. It stores identity, type, effort, sprint and
 * team placement, status, lock, owner, parent, linked defect, tags, custom fields, workspace and
 * value stream links, dependency flags and permission flags. Four constructors fill different
 * subsets of the fields, and getters and setters read and write them afterwards. No method
 * computes, checks or links one field to another: every value is stored exactly as the caller
 * passes it. So any consistency between related fields is up to the code that builds the object,
 * for example remaining effort against planned and consumed effort.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

/**
 * Implements Serializable, so writing an instance also writes every non-null, non-transient field
 * it references. Anything placed in customFieldDataVOMap or rbacPermission must itself be
 * serializable at that moment, or ObjectOutputStream throws NotSerializableException.
 */
public class BoardBacklogVO implements Serializable {
	/**
	 * A fixed serialVersionUID lets compatible changes, such as adding a field, still read streams
	 * written earlier. Changing this number makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -5257601923417102659L;

	/**
	 * Assigns null or false explicitly, which matches the Java defaults. Fields it does not name,
	 * such as percentageCompletion, estimateDomainValue, isPortfolioBacklog and the permission
	 * flags, also start at their defaults. So a fresh instance has every reference field null and
	 * every boolean false, and callers must null-check any getter before using it.
	 */
	public BoardBacklogVO() {
		this.blogPk = null;
		this.blogId = null;
		this.summary = null;
		this.buildToReqMapPk = null;
		this.totalTasks = null;
		this.totalActiveTasks = null;
		this.totalClosedTasks = null;
		this.estimate = null;
		this.backlogTypeIconCls = null;
		this.backlogType = null;
		this.backlogTypeId = null;
		this.backlogTypeColor = null;
		this.backlogTypeDomainId = null;
		this.plannedEffort = null;
		this.consumedEffort = null;
		this.remainingEffort = null;
		this.releasePk = null;
		this.sprintPk = null;
		this.teamName = null;
		this.teamPk = null;
		// A primitive boolean, so it can never be null; it stays false until
		// setCanLoggedInUserClaimTask is called.
		this.canLoggedInUserClaimTask = false;
		this.status = null;
		this.statusId = null;
		this.statusColor = null;
		this.stateType = null;
		this.rank = null;
		this.locked = null;
		this.lockedByUserPk = null;
		this.lockedByUserId = null;
		this.lockedByUserName = null;
		this.versionId = null;
		this.versionNo = null;
		this.description = null;
		this.priority = null;
		this.priorityId = null;
		this.priorityColor = null;
		this.ownerUserId = null;
		this.ownerUserName = null;
		this.ownerProfileId = null;
		this.parentBlogPk = null;
		this.parentBlogId = null;
		this.parentBlogSummary = null;
		this.defectPk = null;
		this.defectId = null;
		this.defectSummary = null;
		this.lastReadOn = null;
		this.defectStatus = null;
		this.tags = null;
		this.customFieldDataVOMap = null;
		// Also a primitive; any instance built here counts as not drafted until the setter or the
		// long constructor says otherwise.
		this.draftedBacklog = false;
		this.estimateUnits = null;
		this.estimateInputType = null;
		this.kanbanStageName = null;		
	}

	/**
	 * Positional constructor that takes almost every field, which suits a query projection that
	 * lists columns in this exact order. Many neighbouring parameters share a type. For example,
	 * status, statusColor and stateType are all String, and teamPk and statusId are both Long. A
	 * call with two of them swapped still compiles but stores each value in the other's field.
	 * Several parameter names differ from their fields: typeIconCls, type, typeId, typeColor and
	 * typeDomainId feed the backlogType* fields. Fields with no parameter here are filled only
	 * through their setters: the passed and failed test counts, portfolio, success criteria,
	 * enterprise release, dependency colour, path, permission flags and pathmapFk.
	 */
	public BoardBacklogVO(Long blogPk, String blogId, Double plannedEffort, Double consumedEffort, Double remainingEffort,
			Integer percentageCompletion, Long rank, String locked, Long lockedByUserPk, String typeIconCls, String type,
			Long typeId, String typeColor, String typeDomainId, Long releasePk, Long sprintPk, Long buildToReqMapPk,
			Integer totalTasks, Integer totalActiveTasks, Integer totalClosedTasks, Long teamPk, String teamName, String status,
			String statusColor, String stateType, Long statusId, String summary, Long estimate, String estimateDomainValue,
			Long versionId, String versionNo, String description, String isPortfolioBacklog, String priority, String priorityColor,
			Long priorityId, String ownerUserId, String ownerUserName, Long ownerProfileId, String ownerProfilePhotoLocation,
			Long parentBlogPk, String parentBlogId, String parentBlogSummary, String lockedByUserId, String lockedByUserName,
			Long defectPk, String defectId, String defectSummary, String defectStatus, Timestamp lastReadOn, String tags,
			Map<Object, Object> customFieldDataVOMap, Long waitingTime, String blockedFlag, Long blogTypeId, String blogTypeName,
			Long kanbanStageFk, String kanbanStageName, Long leadTime, String taggedWorkspaceName, Long taggedWorkspaceId,
			Integer totalAcceptanceTest, Integer totalIssues, Integer totalDefectStories, Integer totaldStories,
			Long valueStreamId, String valueStreamName, String initiativeId, String initiativeSummary, String capabilityId,
			String capabilitySummary, String userText, String userTextColor, boolean draftedBacklog, String estimateUnits,
			String estimateInputType, String boardCardBgColorCode, boolean isClaimable, boolean readOnly,
			boolean hasDependency,boolean hasUnresolvedDependency) {
		this.blogPk = blogPk;
		this.blogId = blogId;
		this.plannedEffort = plannedEffort;
		this.consumedEffort = consumedEffort;
		this.remainingEffort = remainingEffort;
		// percentageCompletion is taken as given, not derived from the effort values. With planned
		// 10.0 and consumed 4.0, the field holds whatever the caller passed, not 40.
		this.percentageCompletion = percentageCompletion;
		this.rank = rank;
		this.locked = locked;
		this.lockedByUserPk = lockedByUserPk;
		this.backlogTypeIconCls = typeIconCls;
		this.backlogType = type;
		this.backlogTypeId = typeId;
		this.backlogTypeColor = typeColor;
		this.backlogTypeDomainId = typeDomainId;
		this.releasePk = releasePk;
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
		this.estimateDomainValue = estimateDomainValue;
		this.versionId = versionId;
		this.versionNo = versionNo;
		this.description = description;
		// isPortfolioBacklog is a String, not a boolean, so its accepted values are decided by
		// whoever builds the object.
		this.isPortfolioBacklog = isPortfolioBacklog;
		this.priority = priority;
		this.priorityColor = priorityColor;
		this.priorityId = priorityId;
		this.ownerUserId = ownerUserId;
		this.ownerUserName = ownerUserName;
		this.ownerProfileId = ownerProfileId;
		this.ownerProfilePhotoLocation = ownerProfilePhotoLocation;
		this.userText = userText;
		this.userTextColor = userTextColor;
		this.parentBlogPk = parentBlogPk;
		this.parentBlogId = parentBlogId;
		this.parentBlogSummary = parentBlogSummary;
		this.lockedByUserId = lockedByUserId;
		this.lockedByUserName = lockedByUserName;
		this.defectPk = defectPk;
		this.defectId = defectId;
		this.defectSummary = defectSummary;
		this.defectStatus = defectStatus;
		this.lastReadOn = lastReadOn;
		this.tags = tags;
		this.customFieldDataVOMap = customFieldDataVOMap;
		// The claim flag is set to false here no matter what isClaimable says. The two are
		// separate fields: isClaimable comes from the parameter, while canLoggedInUserClaimTask
		// changes only through its setter.
		this.canLoggedInUserClaimTask = false;
		this.waitingTime = waitingTime;
		this.blockedFlag = blockedFlag;
		this.blogTypeId = blogTypeId;
		this.blogTypeName = blogTypeName;
		this.kanbanStageFk = kanbanStageFk;
		this.kanbanStageName = kanbanStageName;
		this.leadTime = leadTime;
		// In the parameter list taggedWorkspaceName comes before taggedWorkspaceId, so callers
		// must pass the name first. The field's own "= null" initializer runs before this body, so
		// the value assigned here is the one kept.
		this.taggedWorkspaceId = taggedWorkspaceId;
		this.taggedWorkspaceName = taggedWorkspaceName;
		this.totalAcceptanceTest = totalAcceptanceTest;
		this.totalPassedTest = totalPassedTest;
		this.totalFailedTest = totalFailedTest;
		this.totalIssues = totalIssues;
		this.totalDefectStories = totalDefectStories;
		this.totaldStories = totaldStories;
		this.valueStreamId = valueStreamId;
		this.valueStreamName = valueStreamName;
		this.initiativeId = initiativeId;
		this.initiativeSummary = initiativeSummary;
		this.capabilityId = capabilityId;
		this.capabilitySummary = capabilitySummary;
		this.draftedBacklog = draftedBacklog;
		this.estimateUnits = estimateUnits;
		this.estimateInputType = estimateInputType;
		this.boardCardBgColorCode = boardCardBgColorCode;
		// Stored in the field named isClaimable, which is read through isClaimable() and written
		// through setClaimable(). A bean tool therefore sees a property called claimable.
		this.isClaimable = isClaimable;
		this.readOnly = readOnly;
		this.hasDependency = hasDependency;
		this.hasUnresolvedDependency = hasUnresolvedDependency;
	}

	/**
	 * Short constructor for a lightweight card. It carries identity, summary, estimate, icon
	 * class, effort, release, sprint and team placement, status and rank. It nulls the remaining
	 * descriptive fields explicitly. Fields it never names, such as buildToReqMapPk,
	 * percentageCompletion, kanban, dependency and permission data, keep their defaults.
	 * canLoggedInUserClaimTask is not assigned, so it is false. The rank argument comes last here
	 * but sixth in the next constructor, so copying a call from one overload to another needs
	 * care.
	 */
	public BoardBacklogVO(Long blogPk, String blogId, String summary, Long estimate, String typeIconCls, Double plannedEffort,
			Double consumedEffort, Double remainingEffort, Long releasePk, Long sprintPk, Long teamPk, String teamName, String status,
			String statusColor, String stateType, Long statusId, Long rank) {
		this.blogPk = blogPk;
		this.blogId = blogId;
		this.summary = summary;
		this.estimate = estimate;
		// Only the icon class of the type is set; backlogType, backlogTypeId, backlogTypeColor and
		// backlogTypeDomainId are nulled below, so the type can be drawn but not identified from
		// this object.
		this.backlogTypeIconCls = typeIconCls;
		this.plannedEffort = plannedEffort;
		this.consumedEffort = consumedEffort;
		this.remainingEffort = remainingEffort;
		this.releasePk = releasePk;
		this.sprintPk = sprintPk;
		this.teamPk = teamPk;
		this.teamName = teamName;
		this.status = status;
		this.statusColor = statusColor;
		this.stateType = stateType;
		this.statusId = statusId;
		this.rank = rank;
		this.locked = null;
		this.lockedByUserPk = null;
		this.backlogType = null;
		this.backlogTypeId = null;
		this.backlogTypeColor = null;
		this.backlogTypeDomainId = null;
		this.totalTasks = null;
		this.totalActiveTasks = null;
		this.totalClosedTasks = null;
		this.versionId = null;
		this.versionNo = null;
		this.description = null;
		this.isPortfolioBacklog = null;
		this.priority = null;
		this.priorityColor = null;
		this.priorityId = null;
		this.ownerUserId = null;
		this.ownerUserName = null;
		this.ownerProfileId = null;
		this.parentBlogPk = null;
		this.parentBlogId = null;
		this.parentBlogSummary = null;
		this.lockedByUserId = null;
		this.lockedByUserName = null;
		this.defectPk = null;
		this.defectId = null;
		this.defectSummary = null;
		this.defectStatus = null;
		this.lastReadOn = null;
		this.tags = null;
		this.customFieldDataVOMap = null;
	}

	/**
	 * Middle-sized constructor. It adds the type details, task counts, owner, parent, linked
	 * defect, tags and custom field map to what the short one sets. It has no parameters for lock
	 * data, version, priority, the portfolio marker or the workspace and kanban fields, so those
	 * stay null unless set later. Parameter positions differ from the other overloads: rank
	 * follows remainingEffort here, and summary and estimate come after statusId.
	 */
	public BoardBacklogVO(Long blogPk, String blogId, Double plannedEffort, Double consumedEffort, Double remainingEffort, Long rank,
			String typeIconCls, String type, Long typeId, String typeColor, String typeDomainId, Long releasePk, Long sprintPk,
			Long buildToReqMapPk, Integer totalTasks, Integer totalActiveTasks, Integer totalClosedTasks, Long teamPk, String teamName,
			String status, String statusColor, String stateType, Long statusId, String summary, Long estimate, String description,
			String ownerUserId, String ownerUserName, Long ownerProfileId, Long parentBlogPk, String parentBlogId,
			String parentBlogSummary, Long defectPk, String defectId, String defectSummary, String defectStatus, Timestamp lastReadOn,
			String tags, Map<Object, Object> customFieldDataVOMap) {

		this.blogPk = blogPk;
		this.blogId = blogId;
		this.plannedEffort = plannedEffort;
		this.consumedEffort = consumedEffort;
		this.remainingEffort = remainingEffort;
		this.rank = rank;
		this.backlogTypeIconCls = typeIconCls;
		this.backlogType = type;
		this.backlogTypeId = typeId;
		this.backlogTypeColor = typeColor;
		this.backlogTypeDomainId = typeDomainId;
		this.releasePk = releasePk;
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
		this.description = description;
		this.ownerUserId = ownerUserId;
		this.ownerUserName = ownerUserName;
		this.ownerProfileId = ownerProfileId;
		this.parentBlogPk = parentBlogPk;
		this.parentBlogId = parentBlogId;
		this.parentBlogSummary = parentBlogSummary;
		this.defectPk = defectPk;
		this.defectId = defectId;
		this.defectSummary = defectSummary;
		this.defectStatus = defectStatus;
		this.lastReadOn = lastReadOn;
		this.tags = tags;
		// The map is stored by reference, not copied, so later changes the caller makes to it show
		// through this object's getter.
		this.customFieldDataVOMap = customFieldDataVOMap;
		// Gives the claim flag the same starting value as the other constructors: false until a
		// setter changes it.
		this.canLoggedInUserClaimTask = false;
	}

	/**
	 * Declared above the field block; in Java, member order does not affect behaviour, so this
	 * pair works like the other accessors.
	 */
	public Long getTaggedWorkspaceId() {
		return taggedWorkspaceId;
	}

	public void setTaggedWorkspaceId(Long taggedWorkspaceId) {
		this.taggedWorkspaceId = taggedWorkspaceId;
	}

	/**
	 * Fields are declared after the constructors, but Java runs field initializers, here only
	 * taggedWorkspaceId = null, before any constructor body. So a constructor that assigns the
	 * field is never overwritten by the initializer.
	 */
	private Long blogPk;
	private Long taggedWorkspaceId=null;
	private String blogId;
	private String summary;
	private Long buildToReqMapPk;
	private Integer totalTasks;
	private Integer totalActiveTasks;
	/**
	 * These test and issue counts are public, so code can read or change them directly as well as
	 * through their accessors. No check ties passed plus failed to the total.
	 */
	public Integer totalAcceptanceTest;
	public Integer totalPassedTest;
	public Integer totalFailedTest;
	public Integer totalIssues;
	public Integer totalDefectStories;
	public Integer totaldStories;
	private Integer totalClosedTasks;
	private Long estimate;
	private String backlogTypeIconCls;
	private String backlogType;
	private Long backlogTypeId;
	private String backlogTypeColor;
	private String backlogTypeDomainId;
	private Double plannedEffort;
	private Double consumedEffort;
	private Double remainingEffort;
	private Long releasePk;
	private Long sprintPk;
	private String teamName;
	private Long teamPk;
	/**
	 * Separate from isClaimable, and no method keeps the two in step.
	 */
	private boolean canLoggedInUserClaimTask;
	private String status;
	private Long statusId;
	private String statusColor;
	private String stateType;
	private Long rank;
	/**
	 * The lock marker is a String rather than a boolean. lockedByUserPk below is public, so it can
	 * be changed without going through setLockedByUserPk.
	 */
	private String locked;
	public Long lockedByUserPk;
	private String lockedByUserId;
	private String lockedByUserName;
	private Long versionId;
	private String versionNo;
	private String description;
	private String isPortfolioBacklog;
	private String priority;
	private Long priorityId;
	private String priorityColor;
	private String ownerUserId;
	private String ownerUserName;
	private Long ownerProfileId;
	private String ownerProfilePhotoLocation;
	private Long parentBlogPk;
	private String parentBlogId;
	private Long defectPk;
	private String defectId;
	private String defectSummary;
	private String defectStatus;
	/**
	 * A java.sql.Timestamp, which is Serializable, so it survives serialization along with the
	 * rest of the instance.
	 */
	private Timestamp lastReadOn;
	/**
	 * Raw Object keys and values: the class puts no type on entries, and readers must cast
	 * whatever they get out.
	 */
	private Map<Object, Object> customFieldDataVOMap;
	private String tags;
	private Integer percentageCompletion;
	private Long waitingTime;
	private String estimateDomainValue;
	private Long portfolioBlogFk;
	private String portfolioBlogId;
	private String successCriteria;
	/**
	 * Public, like the count fields above, and set by the long constructor or by its setter.
	 */
	public String taggedWorkspaceName;
	private String parentBlogSummary;
	private Long enterpriseReleaseId;
	private String blockedFlag;
	private Long kanbanStageFk;
	private Long blogTypeId;
	private String blogTypeName;
	private Long leadTime;
	private Long valueStreamId;
	private String valueStreamName;
	private String initiativeId;
	private String initiativeSummary;
	private String capabilityId;
	private String capabilitySummary;
	private String estimateUnits;
	private String estimateInputType;
	private String userText;
	private String userTextColor;
	/**
	 * Only the long constructor and setDraftedBacklog change this; the other two overloads leave
	 * it false.
	 */
	private boolean draftedBacklog;
	private String boardCardBgColorCode;
	private boolean isClaimable;
	private boolean readOnly;
	private String kanbanStageName;
	private boolean hasDependency;
	/**
	 * No constructor sets the dependency colour, so it is null until setDependencyColor is called,
	 * even when hasDependency is true.
	 */
	private String dependencyColor;
	private boolean hasUnresolvedDependency;
	/**
	 * This group, path through pathmapFk, is filled only by setters. The boolean flags start false
	 * and permFlag and rbacPermission start null. The class does not keep the single flags
	 * consistent with permFlag or with the PermissionVO.
	 */
	private String path;
	private boolean create;
	private boolean read;
	private boolean update;
	private boolean delete;
	private boolean admin;
	private String permFlag;
	private PermissionVO rbacPermission;
	private Long pathmapFk;

	/**
	 * Can return null for an object built with the no-argument constructor, since blogPk is a
	 * wrapper type.
	 */
	public Long getBlogPk() {
		return blogPk;
	}

	public void setBlogPk(Long blogPk) {
		this.blogPk = blogPk;
	}

	public String getBlogId() {
		return blogId;
	}

	public void setBlogId(String blogId) {
		this.blogId = blogId;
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

	public Integer getTotaldStories() {
		return totaldStories;
	}

	public void setTotaldStories(Integer totaldStories) {
		this.totaldStories = totaldStories;
	}

	public Integer getTotalAcceptanceTest() {
		return totalAcceptanceTest;
	}

	public void setTotalAcceptanceTest(Integer totalAcceptanceTest) {
		this.totalAcceptanceTest = totalAcceptanceTest;
	}

	public Integer getTotalPassedTest() {
		return totalPassedTest;
	}

	public void setTotalPassedTest(Integer totalPassedTest) {
		this.totalPassedTest = totalPassedTest;
	}

	public Integer getTotalFailedTest() {
		return totalFailedTest;
	}

	public void setTotalFailedTest(Integer totalFailedTest) {
		this.totalFailedTest = totalFailedTest;
	}

	public Integer getTotalIssues() {
		return totalIssues;
	}

	public void setTotalIssues(Integer totalIssues) {
		this.totalIssues = totalIssues;
	}

	public Integer getTotalDefectStories() {
		return totalDefectStories;
	}

	public void setTotalDefectStories(Integer totalDefectStories) {
		this.totalDefectStories = totalDefectStories;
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

	public Long getReleasePk() {
		return releasePk;
	}

	public void setReleasePk(Long releasePk) {
		this.releasePk = releasePk;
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
	 * Uses a "get" prefix on a boolean. JavaBeans introspection accepts that, so the property is
	 * still seen as canLoggedInUserClaimTask.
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
	 * Returns the public field, so a value written directly to lockedByUserPk shows up here too.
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

	public String getIsPortfolioBacklog() {
		return isPortfolioBacklog;
	}

	public void setIsPortfolioBacklog(String isPortfolioBacklog) {
		this.isPortfolioBacklog = isPortfolioBacklog;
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

	public String getOwnerProfilePhotoLocation() {
		return ownerProfilePhotoLocation;
	}

	public void setOwnerProfilePhotoLocation(String ownerProfilePhotoLocation) {
		this.ownerProfilePhotoLocation = ownerProfilePhotoLocation;
	}

	public Long getParentBlogPk() {
		return parentBlogPk;
	}

	public void setParentBlogPk(Long parentBlogPk) {
		this.parentBlogPk = parentBlogPk;
	}

	public String getParentBlogId() {
		return parentBlogId;
	}

	public void setParentBlogId(String parentBlogId) {
		this.parentBlogId = parentBlogId;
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

	public Timestamp getLastReadOn() {
		return lastReadOn;
	}

	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}

	/**
	 * Returns the stored map itself, so changes made through the returned map alter this object's
	 * data.
	 */
	public Map<Object, Object> getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map<Object, Object> customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public Integer getPercentageCompletion() {
		return percentageCompletion;
	}

	/**
	 * No range check: values below 0 or above 100 are kept as given.
	 */
	public void setPercentageCompletion(Integer percentageCompletion) {
		this.percentageCompletion = percentageCompletion;
	}

	public Long getWaitingTime() {
		return waitingTime;
	}

	public void setWaitingTime(Long waitingTime) {
		this.waitingTime = waitingTime;
	}

	/**
	 * Filled by the long constructor or by setEstiamteDomainValue below, which callers must use
	 * with that exact spelling.
	 */
	public String getEstimateDomainValue() {
		return estimateDomainValue;
	}

	/**
	 * The only setter for estimateDomainValue; its name is spelled as shown.
	 */
	public void setEstiamteDomainValue(String estimateDomainValue) {
		this.estimateDomainValue = estimateDomainValue;
	}

	public Long getPortfolioBlogFk() {
		return portfolioBlogFk;
	}

	public void setPortfolioBlogFk(Long portfolioBlogFk) {
		this.portfolioBlogFk = portfolioBlogFk;
	}

	public String getPortfolioBlogId() {
		return portfolioBlogId;
	}

	public void setPortfolioBlogId(String portfolioBlogId) {
		this.portfolioBlogId = portfolioBlogId;
	}

	public String getSuccessCriteria() {
		return successCriteria;
	}

	public void setSuccessCriteria(String successCriteria) {
		this.successCriteria = successCriteria;
	}

	public String getTaggedWorkspaceName() {
		return taggedWorkspaceName;
	}

	public void setTaggedWorkspaceName(String taggedWorkspaceName) {
		this.taggedWorkspaceName = taggedWorkspaceName;
	}

	public String getParentBlogSummary() {
		return parentBlogSummary;
	}

	public void setParentBlogSummary(String parentBlogSummary) {
		this.parentBlogSummary = parentBlogSummary;
	}

	public Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}

	public void setEnterpriseReleaseId(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}

	public String getBlockedFlag() {
		return blockedFlag;
	}

	public void setBlockedFlag(String blockedFlag) {
		this.blockedFlag = blockedFlag;
	}

	/**
	 * getBlogTypeId and setBlogTypeId are split around the kanban accessors; the split changes
	 * nothing at run time.
	 */
	public Long getBlogTypeId() {
		return blogTypeId;
	}

	public Long getKanbanStageFk() {
		return kanbanStageFk;
	}

	public void setKanbanStageFk(Long kanbanStageFk) {
		this.kanbanStageFk = kanbanStageFk;
	}
	/**
	 * blogTypeId is a separate field from backlogTypeId; the constructors fill them from different
	 * parameters, and nothing here keeps them equal.
	 */
	public void setBlogTypeId(Long blogTypeId) {
		this.blogTypeId = blogTypeId;
	}

	public String getBlogTypeName() {
		return blogTypeName;
	}

	public void setBlogTypeName(String blogTypeName) {
		this.blogTypeName = blogTypeName;
	}

	public Long getLeadTime() {
		return leadTime;
	}

	public void setLeadTime(Long leadTime) {
		this.leadTime = leadTime;
	}

	public Long getValueStreamId() {
		return valueStreamId;
	}

	public void setValueStreamId(Long valueStreamId) {
		this.valueStreamId = valueStreamId;
	}

	public String getValueStreamName() {
		return valueStreamName;
	}

	public void setValueStreamName(String valueStreamName) {
		this.valueStreamName = valueStreamName;
	}

	public String getInitiativeId() {
		return initiativeId;
	}

	public void setInitiativeId(String initiativeId) {
		this.initiativeId = initiativeId;
	}

	public String getInitiativeSummary() {
		return initiativeSummary;
	}

	public void setInitiativeSummary(String initiativeSummary) {
		this.initiativeSummary = initiativeSummary;
	}

	public String getCapabilityId() {
		return capabilityId;
	}

	public void setCapabilityId(String capabilityId) {
		this.capabilityId = capabilityId;
	}

	public String getCapabilitySummary() {
		return capabilitySummary;
	}

	public void setCapabilitySummary(String capabilitySummary) {
		this.capabilitySummary = capabilitySummary;
	}

	public String getEstimateUnits() {
		return estimateUnits;
	}

	public void setEstimateUnits(String estimateUnits) {
		this.estimateUnits = estimateUnits;
	}

	public String getEstimateInputType() {
		return estimateInputType;
	}

	public void setEstimateInputType(String estimateInputType) {
		this.estimateInputType = estimateInputType;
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
	 * Uses the "is" prefix, so bean tools name the property draftedBacklog.
	 */
	public boolean isDraftedBacklog() {
		return draftedBacklog;
	}

	public void setDraftedBacklog(boolean draftedBacklog) {
		this.draftedBacklog = draftedBacklog;
	}

	public String getBoardCardBgColorCode() {
		return boardCardBgColorCode;
	}

	public void setBoardCardBgColorCode(String boardCardBgColorCode) {
		this.boardCardBgColorCode = boardCardBgColorCode;
	}

	/**
	 * A method and a field may share the name isClaimable in Java. The getter returns the field
	 * set by the long constructor or by setClaimable.
	 */
	public boolean isClaimable() {
		return isClaimable;
	}

	public void setClaimable(boolean isClaimable) {
		this.isClaimable = isClaimable;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getKanbanStageName() {
		return kanbanStageName;
	}

	public void setKanbanStageName(String kanbanStageName) {
		this.kanbanStageName = kanbanStageName;
	}

	/**
	 * The "is" prefix plus the name gives a bean property called hasDependency. Nothing sets
	 * hasUnresolvedDependency from this value.
	 */
	public boolean isHasDependency() {
		return hasDependency;
	}

	public void setHasDependency(boolean hasDependency) {
		this.hasDependency = hasDependency;
	}

	public String getDependencyColor() {
		return dependencyColor;
	}

	public void setDependencyColor(String dependencyColor) {
		this.dependencyColor = dependencyColor;
	}

	/**
	 * Independent of hasDependency: no code here makes one imply the other.
	 */
	public boolean isHasUnresolvedDependency() {
		return hasUnresolvedDependency;
	}

	public void setHasUnresolvedDependency(boolean hasUnresolvedDependency) {
		this.hasUnresolvedDependency = hasUnresolvedDependency;
	}
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The permission accessors use "get" on booleans. Each returns false until its setter runs,
	 * because no constructor touches them.
	 */
	public boolean getCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public boolean getRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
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

	public boolean getAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public String getPermFlag() {
		return permFlag;
	}

	public void setPermFlag(String permFlag) {
		this.permFlag = permFlag;
	}

	/**
	 * Returns the stored PermissionVO reference or null. As a field of a Serializable class, it
	 * must be serializable itself whenever it is non-null at write time.
	 */
	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}
	
	public Long getPathmapFk() {
		return pathmapFk;
	}

	/**
	 * Last field setter. Like the other permission-group fields, pathmapFk has no constructor
	 * parameter and stays null unless set here.
	 */
	public void setPathmapFk(Long pathmapFk) {
		this.pathmapFk = pathmapFk;
	}
	
}
