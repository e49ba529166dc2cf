/*
 * Holds the data of one backlog entry as a serializable value object: identity keys, parent and
 * portfolio links, release, sprint and team placement, ownership, status values, effort and test
 * totals, tree and drag display flags, and flags named for update, import and bulk operations.
 * There is no logic: each method reads or writes exactly one field, with no validation, copying or
 * defaulting. Callers fill an instance through the setters and read it back through the getters,
 * in any order. Unset fields stay null for reference and wrapper types, false for primitive
 * booleans and 0 for ints, except three acceptance test counters that start at 0.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TeamVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implementing Serializable means writing an instance with Java serialization succeeds only if
 * every object reachable from its non-transient fields is also serializable, including the
 * contents of the raw maps, collections and lists held here.
 */
public class BacklogVO implements Serializable {
	/**
	 * Fixed so serialized instances stay readable while the class changes; changing this number
	 * makes previously written streams fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 42134033616403992L;
	/**
	 * Each linked entity is held as loose fields (a String id, a Long pk, a summary or status
	 * text); setting one of them never updates the others, so a caller that changes the parent
	 * must set each related field itself.
	 */
	private String parentBlogStatus;
	private String blogId;
	private Long blogPk;
	private String summary;
	private String parentBlogId;
	private String parentBlogSummary;
	private Long parentBlogPk;
	/**
	 * These pk fields are separate from the parentInitiative and parentCapability objects below
	 * and from initiativePk and capabilityPk further down; nothing in this class keeps them equal.
	 */
	private Long parentInitiativePk;
	private Long parentCapabilityPk;
	
	private Long parentBlogReleaseId;
	/**
	 * Public as well as having accessors, so code may write it directly or through
	 * setParentBlogTeamId; both paths reach the same field.
	 */
	public Long parentBlogTeamId;
	private Long kanbanStageFk;
	private String kanbanStageName;
	
	/**
	 * Stored by reference as given; a caller that later changes the passed PortfolioBlogVO also
	 * changes what this object returns.
	 */
	private PortfolioBlogVO parentInitiative;
	private PortfolioBlogVO parentCapability;
	
	/**
	 * Public like parentBlogTeamId and estimate, so direct field writes bypass the setter but
	 * still change what the getter returns.
	 */
	public String taggedWorkspaceName;

	private String releaseName;
	private Long releaseId;

	private Long sprintId;
	private String sprintName;
	private String sprintStatus;
	private String sprintStatusStateType;

	/**
	 * Held as a Long and accepted unchecked, so null, zero, negative and duplicate ranks across
	 * entries are all stored as given.
	 */
	private Long rank;
	private String description;
	private String ownerId;
	private String ownerName;
	/**
	 * Public numeric estimate, kept apart from estimateDomainValue; setting one leaves the other
	 * unchanged.
	 */
	public Long estimate;
	private String acceptanceCriteria;
	private String benefits;
	
	private Long blogTypeId;
	
	private String blogTypeDisplayName;
	private String blogTypeDisplayNamePlural;
	
	/**
	 * The DomainValueVO references are shared, not copied: the getters return the same instances
	 * the setters received.
	 */
	private DomainValueVO itemType;
	private DomainValueVO subType;
	private DomainValueVO status;
	private DomainValueVO estimateDomainValue;
	private String blogTeamName;
	private Long blogTeamId;

	private Long defectPK;
	private String defectId;
	private String defectSummary;
	private String defectStatus;
	private Long defectStatusPk;

	/**
	 * Timestamp is mutable and is returned as the stored instance, so calling setTime on the
	 * result changes this object's value too.
	 */
	private Timestamp lastReadOn;
	/**
	 * Wrapper Double fields start null rather than 0.0, so arithmetic on an unset total, such as
	 * getTotPlannedEffort() * 2, throws NullPointerException on unboxing.
	 */
	private Double totPlannedEffort;
	private Double totConsumedEffort;
	private Double totRemainingEffort;
	private Double totProjectedEffort;
	/**
	 * No range check is applied: setPercentageCompletion(150) or setPercentageCompletion(-5)
	 * stores the number unchanged, and an unset value is null, not 0.
	 */
	private Integer percentageCompletion;
	private Integer percentageCompletionByCount;
	/**
	 * Kept as plain text with no parsing or format check in this class.
	 */
	private String currentDateString;
	/**
	 * Primitive flags default to false, so an entry created without calling setLeaf, setAllowDrag
	 * or setDraggable reports false for each.
	 */
	private boolean leaf;
	private String text;
	private boolean allowDrag;
	private boolean draggable;
	private String createdByUserName;
	private String createdByUserId;
	private Long userPk;
	
	/**
	 * Creation time is held as a String, while lastReadOn is a Timestamp; no conversion between
	 * the two exists here.
	 */
	private String createdOn;

	/**
	 * Raw Map with no key or value types, so the compiler checks nothing about its contents and
	 * readers must cast what they take out.
	 */
	private Map customFieldDataVOMap;

	/**
	 * Raw Collection returned by reference; adding to the result of getOnCondition changes this
	 * object's contents.
	 */
	private Collection onCondition;
	private Long projectId;
	
	private String comments;

	/**
	 * Any String is accepted, including null, since the setter performs no check.
	 */
	private String blogGridLevel; // to identify if a blog is parent epic feature or story
	
	/**
	 * The field has the same name as its type; in the setter the parameter shadows it too, which
	 * is why the assignment needs the this prefix to reach the field.
	 */
	private EntityCustomFieldVO EntityCustomFieldVO;
	private Long aggregateStoryPoints;
	private Long totalChildBlogCount;
	private Long doneChildBlogCount;
	
	/**
	 * Leaves summary null, the same value a reference field starts with; field initializers
	 * declared later in the class still run before this body.
	 */
	public BacklogVO() {
		this.summary = null;
	}

	public String getParentBlogStatus() {
		return parentBlogStatus;
	}

	public void setParentBlogStatus(String parentBlogStatus) {
		this.parentBlogStatus = parentBlogStatus;
	}

	public String getBlogId() {
		return blogId;
	}

	public void setBlogId(String blogId) {
		this.blogId = blogId;
	}

	public Long getBlogPk() {
		return blogPk;
	}

	public void setBlogPk(Long blogPk) {
		this.blogPk = blogPk;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getParentBlogId() {
		return parentBlogId;
	}

	public void setParentBlogId(String parentBlogId) {
		this.parentBlogId = parentBlogId;
	}

	public String getParentBlogSummary() {
		return parentBlogSummary;
	}

	public void setParentBlogSummary(String parentBlogSummary) {
		this.parentBlogSummary = parentBlogSummary;
	}

	public Long getParentBlogPk() {
		return parentBlogPk;
	}

	public void setParentBlogPk(Long parentBlogPk) {
		this.parentBlogPk = parentBlogPk;
	}

	public Long getParentInitiativePk() {
		return parentInitiativePk;
	}

	public void setParentInitiativePk(Long parentInitiativePk) {
		this.parentInitiativePk = parentInitiativePk;
	}

	public Long getParentCapabilityPk() {
		return parentCapabilityPk;
	}

	public void setParentCapabilityPk(Long parentCapabilityPk) {
		this.parentCapabilityPk = parentCapabilityPk;
	}
	
	
	public Long getParentBlogReleaseId() {
		return parentBlogReleaseId;
	}

	public void setParentBlogReleaseId(Long parentBlogReleaseId) {
		this.parentBlogReleaseId = parentBlogReleaseId;
	}

	public Long getKanbanStageFk() {
		return kanbanStageFk;
	}

	public void setKanbanStageFk(Long kanbanStageFk) {
		this.kanbanStageFk = kanbanStageFk;
	}

	public String getKanbanStageName() {
		return kanbanStageName;
	}

	public void setKanbanStageName(String kanbanStageName) {
		this.kanbanStageName = kanbanStageName;
	}

	/**
	 * Returns the public field, so a value written straight to parentBlogTeamId appears here.
	 */
	public Long getParentBlogTeamId() {
		return parentBlogTeamId;
	}

	public void setParentBlogTeamId(Long parentBlogTeamId) {
		this.parentBlogTeamId = parentBlogTeamId;
	}

	public PortfolioBlogVO getParentInitiative() {
		return parentInitiative;
	}

	public void setParentInitiative(PortfolioBlogVO parentInitiative) {
		this.parentInitiative = parentInitiative;
	}

	public PortfolioBlogVO getParentCapability() {
		return parentCapability;
	}

	public void setParentCapability(PortfolioBlogVO parentCapability) {
		this.parentCapability = parentCapability;
	}

	public String getTaggedWorkspaceName() {
		return taggedWorkspaceName;
	}

	public void setTaggedWorkspaceName(String taggedWorkspaceName) {
		this.taggedWorkspaceName = taggedWorkspaceName;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public Long getSprintId() {
		return sprintId;
	}

	public void setSprintId(Long sprintId) {
		this.sprintId = sprintId;
	}

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}

	public String getSprintStatus() {
		return sprintStatus;
	}

	public void setSprintStatus(String sprintStatus) {
		this.sprintStatus = sprintStatus;
	}

	public String getSprintStatusStateType() {
		return sprintStatusStateType;
	}

	public void setSprintStatusStateType(String sprintStatusStateType) {
		this.sprintStatusStateType = sprintStatusStateType;
	}

	public Long getRank() {
		return rank;
	}

	public void setRank(Long rank) {
		this.rank = rank;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * Returns the public estimate field, which may have been set directly instead of through
	 * setEstimate.
	 */
	public Long getEstimate() {
		return estimate;
	}

	public void setEstimate(Long estimate) {
		this.estimate = estimate;
	}

	public String getAcceptanceCriteria() {
		return acceptanceCriteria;
	}

	public void setAcceptanceCriteria(String acceptanceCriteria) {
		this.acceptanceCriteria = acceptanceCriteria;
	}

	public String getBenefits() {
		return benefits;
	}

	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}

	public Long getBlogTypeId() {
		return blogTypeId;
	}

	public void setBlogTypeId(Long blogTypeId) {
		this.blogTypeId = blogTypeId;
	}

	public String getBlogTypeDisplayName() {
		return blogTypeDisplayName;
	}

	public void setBlogTypeDisplayName(String blogTypeDisplayName) {
		this.blogTypeDisplayName = blogTypeDisplayName;
	}

	public String getBlogTypeDisplayNamePlural() {
		return blogTypeDisplayNamePlural;
	}

	public void setBlogTypeDisplayNamePlural(String blogTypeDisplayNamePlural) {
		this.blogTypeDisplayNamePlural = blogTypeDisplayNamePlural;
	}

	public DomainValueVO getItemType() {
		return itemType;
	}

	public void setItemType(DomainValueVO itemType) {
		this.itemType = itemType;
	}

	public DomainValueVO getSubType() {
		return subType;
	}

	public void setSubType(DomainValueVO subType) {
		this.subType = subType;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public DomainValueVO getEstimateDomainValue() {
		return estimateDomainValue;
	}

	public void setEstimateDomainValue(DomainValueVO estimateDomainValue) {
		this.estimateDomainValue = estimateDomainValue;
	}

	public String getBlogTeamName() {
		return blogTeamName;
	}

	public void setBlogTeamName(String blogTeamName) {
		this.blogTeamName = blogTeamName;
	}

	public Long getBlogTeamId() {
		return blogTeamId;
	}

	public void setBlogTeamId(Long blogTeamId) {
		this.blogTeamId = blogTeamId;
	}

	public Long getDefectPK() {
		return defectPK;
	}

	public void setDefectPK(Long defectPK) {
		this.defectPK = defectPK;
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

	public Long getDefectStatusPk() {
		return defectStatusPk;
	}

	public void setDefectStatusPk(Long defectStatusPk) {
		this.defectStatusPk = defectStatusPk;
	}

	public Timestamp getLastReadOn() {
		return lastReadOn;
	}

	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}

	public Double getTotPlannedEffort() {
		return totPlannedEffort;
	}

	public void setTotPlannedEffort(Double totPlannedEffort) {
		this.totPlannedEffort = totPlannedEffort;
	}

	public Double getTotConsumedEffort() {
		return totConsumedEffort;
	}

	public void setTotConsumedEffort(Double totConsumedEffort) {
		this.totConsumedEffort = totConsumedEffort;
	}

	public Double getTotRemainingEffort() {
		return totRemainingEffort;
	}

	public void setTotRemainingEffort(Double totRemainingEffort) {
		this.totRemainingEffort = totRemainingEffort;
	}

	public Double getTotProjectedEffort() {
		return totProjectedEffort;
	}

	public void setTotProjectedEffort(Double totProjectedEffort) {
		this.totProjectedEffort = totProjectedEffort;
	}

	public Integer getPercentageCompletion() {
		return percentageCompletion;
	}

	public void setPercentageCompletion(Integer percentageCompletion) {
		this.percentageCompletion = percentageCompletion;
	}

	public Integer getPercentageCompletionByCount() {
		return percentageCompletionByCount;
	}

	public void setPercentageCompletionByCount(Integer percentageCompletionByCount) {
		this.percentageCompletionByCount = percentageCompletionByCount;
	}

	public String getCurrentDateString() {
		return currentDateString;
	}

	public void setCurrentDateString(String currentDateString) {
		this.currentDateString = currentDateString;
	}

	/**
	 * Under JavaBeans naming this is-prefixed boolean accessor exposes the property as leaf.
	 */
	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isAllowDrag() {
		return allowDrag;
	}

	public void setAllowDrag(boolean allowDrag) {
		this.allowDrag = allowDrag;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	public String getCreatedByUserId() {
		return createdByUserId;
	}

	public void setCreatedByUserId(String createdByUserId) {
		this.createdByUserId = createdByUserId;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * Returns the stored map itself, so changes made through the returned reference are visible to
	 * every holder of this object.
	 */
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public Collection getOnCondition() {
		return onCondition;
	}

	public void setOnCondition(Collection onCondition) {
		this.onCondition = onCondition;
	}
	
	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
		
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public String getBlogGridLevel() {
		return blogGridLevel;
	}

	public void setBlogGridLevel(String blogGridLevel) {
		this.blogGridLevel = blogGridLevel;
	}
	
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return EntityCustomFieldVO;
	}

	/**
	 * Stores the reference passed in, which may be null; the this prefix is what separates the
	 * field from the same-named parameter.
	 */
	public void setEntityCustomFieldVO(
			EntityCustomFieldVO EntityCustomFieldVO) {
		this.EntityCustomFieldVO = EntityCustomFieldVO;
	}
	
	

	public Long getAggregateStoryPoints() {
		return aggregateStoryPoints;
	}

	public void setAggregateStoryPoints(Long aggregateStoryPoints) {
		this.aggregateStoryPoints = aggregateStoryPoints;
	}

	public Long getTotalChildBlogCount() {
		return totalChildBlogCount;
	}

	public void setTotalChildBlogCount(Long totalChildBlogCount) {
		this.totalChildBlogCount = totalChildBlogCount;
	}

	public Long getDoneChildBlogCount() {
		return doneChildBlogCount;
	}

	public void setDoneChildBlogCount(Long doneChildBlogCount) {
		this.doneChildBlogCount = doneChildBlogCount;
	}


	/**
	 * These three counters start at 0, so their getters return 0 on a fresh instance, whereas
	 * totalTasksCount and closedTasksCount return null until set.
	 */
	private Integer totalAcceptanceTest=0;
	private Integer totalPassedTest=0;
	private Integer totalFailedTest=0;
	/**
	 * Not derived from taskList; a caller that fills the list must set this count separately.
	 */
	private Integer totalTasksCount;
	private Integer closedTasksCount;

	
	/**
	 * Aggregated values are stored as given; nothing here sums child story points into
	 * aggregateStoryPoints or aggregateDoneStoryPoint.
	 */
	private Long aggregateDoneStoryPoint;

	/**
	 * Both master data objects are held by reference; serializing this entry also serializes them,
	 * so their classes must be serializable.
	 */
	private BlogMasterDataVO backlogMasterData;
	private DependencyMasterDataVO dependencyMasterData;
	private Collection attachments;
	private String folderName;
	
	
	
	/**
	 * Primitive booleans here default to false, while isPlanningBacklog is a Boolean wrapper that
	 * starts null and so has three states.
	 */
	private boolean mappedStatusChange;
	private Boolean isPlanningBacklog;
	private boolean untaggedDefectsFlag;
	private boolean defectAdmin;
	
	private Long parentBlogTypeId;
	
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

	public Integer getTotalTasksCount() {
		return totalTasksCount;
	}

	public void setTotalTasksCount(Integer totalTasksCount) {
		this.totalTasksCount = totalTasksCount;
	}

	public Integer getClosedTasksCount() {
		return closedTasksCount;
	}

	public void setClosedTasksCount(Integer closedTasksCount) {
		this.closedTasksCount = closedTasksCount;
	}

	public Long getAggregateDoneStoryPoint() {
		return aggregateDoneStoryPoint;
	}

	public void setAggregateDoneStoryPoint(Long aggregateDoneStoryPoint) {
		this.aggregateDoneStoryPoint = aggregateDoneStoryPoint;
	}

	

	public BlogMasterDataVO getBacklogMasterData() {
		return backlogMasterData;
	}

	public void setBacklogMasterData(BlogMasterDataVO backlogMasterData) {
		this.backlogMasterData = backlogMasterData;
	}

	public DependencyMasterDataVO getDependencyMasterData() {
		return dependencyMasterData;
	}

	public void setDependencyMasterData(DependencyMasterDataVO dependencyMasterData) {
		this.dependencyMasterData = dependencyMasterData;
	}
	
	public Collection getAttachments() {
		return attachments;
	}

	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	
	/**
	 * Because the field is a Boolean wrapper, a check such as if (vo.getIsPlanningBacklog())
	 * throws NullPointerException when the value was never set.
	 */
	public Boolean getIsPlanningBacklog() {
		return isPlanningBacklog;
	}

	public void setIsPlanningBacklog(Boolean isPlanningBacklog) {
		this.isPlanningBacklog = isPlanningBacklog;
	}
	
	public Long getParentBlogTypeId() {
		return parentBlogTypeId;
	}

	public void setParentBlogTypeId(Long parentBlogTypeId) {
		this.parentBlogTypeId = parentBlogTypeId;
	}
	
	/**
	 * Free text returned unchanged; no mapping or check is applied to it here.
	 */
	private String iconCls;

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}
	
	/**
	 * Both ids can be set at once or both left null; no rule in this class chooses between them.
	 */
	private String insertBeforeBacklogId;
	private String insertAfterBacklogId;

	public String getInsertBeforeBacklogId() {
		return insertBeforeBacklogId;
	}

	public void setInsertBeforeBacklogId(String insertBeforeBacklogId) {
		this.insertBeforeBacklogId = insertBeforeBacklogId;
	}

	public String getInsertAfterBacklogId() {
		return insertAfterBacklogId;
	}

	public void setInsertAfterBacklogId(String insertAfterBacklogId) {
		this.insertAfterBacklogId = insertAfterBacklogId;
	}
	
	
	/**
	 * The roleIds array and the roleIdCsv and groupIdCsv strings are independent; setting the
	 * array never rebuilds the CSV text, and the reverse is also true.
	 */
	private Long[] roleIds;
	private String roleIdCsv;
	private String groupIdCsv;
	
	/**
	 * Tri-state Boolean flags: null, TRUE or FALSE, where null means the setter was never called
	 * or was called with null.
	 */
	private Boolean isAjaxRequest;
	private Boolean isDelete;
	private Boolean isUpdate;

	/**
	 * Returns the stored array itself, so writing roleIds[0] through the result changes this
	 * object's array.
	 */
	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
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

	public Boolean getIsAjaxRequest() {
		return isAjaxRequest;
	}

	public void setIsAjaxRequest(Boolean isAjaxRequest) {
		this.isAjaxRequest = isAjaxRequest;
	}

	public Boolean getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Boolean isDelete) {
		this.isDelete = isDelete;
	}

	public Boolean getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(Boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	
	/**
	 * Held by reference and may be null; this class does not create it.
	 */
	private MoveBacklogTasksAndAcceptanceTestsVO moveBacklogTasksAndAcceptanceTestsVO;

	public MoveBacklogTasksAndAcceptanceTestsVO getMoveBacklogTasksAndAcceptanceTestsVO() {
		return moveBacklogTasksAndAcceptanceTestsVO;
	}

	public void setMoveBacklogTasksAndAcceptanceTestsVO(
			MoveBacklogTasksAndAcceptanceTestsVO moveBacklogTasksAndAcceptanceTestsVO) {
		this.moveBacklogTasksAndAcceptanceTestsVO = moveBacklogTasksAndAcceptanceTestsVO;
	}
	
	/**
	 * The CSV text is stored unparsed, so malformed or empty values are kept exactly as supplied.
	 */
	private String backlogIdCSV;

	public String getBacklogIdCSV() {
		return backlogIdCSV;
	}

	public void setBacklogIdCSV(String backlogIdCSV) {
		this.backlogIdCSV = backlogIdCSV;
	}
	
	private String[] taggedLabelsArr;

	/**
	 * Returns the same array instance that was set, not a copy, so element changes through it
	 * affect this object.
	 */
	public String[] getTaggedLabelsArr() {
		return taggedLabelsArr;
	}

	public void setTaggedLabelsArr(String[] taggedLabelsArr) {
		this.taggedLabelsArr = taggedLabelsArr;
	}
	/**
	 * Explicitly initialized to false, the same as the primitive default; its accessors
	 * isFromImport and setFromImport give the JavaBeans property name fromImport.
	 */
	private boolean isFromImport=false;
	
	private boolean isBulkUpdate;
	
	/**
	 * Held as a String rather than a boolean, so any text or null may be stored and callers must
	 * compare the content themselves.
	 */
	private String isDefectStory;

	
	public String getIsDefectStory() {
		return isDefectStory;
	}

	public void setIsDefectStory(String isDefectStory) {
		this.isDefectStory = isDefectStory;
	}
	
	/**
	 * Each of these flags is independent and starts false; under JavaBeans naming their accessors
	 * drop the is prefix, giving properties such as updateTeam and updateSprint.
	 */
	private boolean isUpdateTeam;
	private boolean isUpdateOwner;
	private boolean isUpdateStatus;
	private boolean isUpdateSubType;
	private boolean isUpdateEstimate;
	private boolean isUpdateRelease;
	private boolean isUpdateSprint;
	private boolean isUpdateParent;
	
	public boolean isFromImport() {
		return isFromImport;
	}

	public void setFromImport(boolean isFromImport) {
		this.isFromImport = isFromImport;
	}

	public boolean isBulkUpdate() {
		return isBulkUpdate;
	}

	public void setBulkUpdate(boolean isBulkUpdate) {
		this.isBulkUpdate = isBulkUpdate;
	}
	
	public boolean isUpdateTeam() {
		return isUpdateTeam;
	}

	public void setUpdateTeam(boolean isUpdateTeam) {
		this.isUpdateTeam = isUpdateTeam;
	}

	public boolean isUpdateOwner() {
		return isUpdateOwner;
	}

	public void setUpdateOwner(boolean isUpdateOwner) {
		this.isUpdateOwner = isUpdateOwner;
	}

	public boolean isUpdateStatus() {
		return isUpdateStatus;
	}

	public void setUpdateStatus(boolean isUpdateStatus) {
		this.isUpdateStatus = isUpdateStatus;
	}

	public boolean isUpdateSubType() {
		return isUpdateSubType;
	}

	public void setUpdateSubType(boolean isUpdateSubType) {
		this.isUpdateSubType = isUpdateSubType;
	}

	public boolean isUpdateEstimate() {
		return isUpdateEstimate;
	}

	public void setUpdateEstimate(boolean isUpdateEstimate) {
		this.isUpdateEstimate = isUpdateEstimate;
	}

	public boolean isUpdateRelease() {
		return isUpdateRelease;
	}

	public void setUpdateRelease(boolean isUpdateRelease) {
		this.isUpdateRelease = isUpdateRelease;
	}

	public boolean isUpdateSprint() {
		return isUpdateSprint;
	}

	public void setUpdateSprint(boolean isUpdateSprint) {
		this.isUpdateSprint = isUpdateSprint;
	}

	public boolean isUpdateParent() {
		return isUpdateParent;
	}

	public void setUpdateParent(boolean isUpdateParent) {
		this.isUpdateParent = isUpdateParent;
	}
	
	
	/**
	 * A separate flag from isFromImport; setting one leaves the other unchanged.
	 */
	private boolean isImport=false;
	
	private boolean isReassignFlag;
	
	/**
	 * Raw Lists returned by reference; their sizes are not tied to totTaskCount, totTestCount or
	 * totalTasksCount, which are stored separately.
	 */
	private List taskList;
	private List testList;
    private boolean isSplittingBacklog;
    
    private boolean isClaimable;
    
    /**
     * Appears before its field's setter but reads the same field that setReassignFlag writes.
     */
    public boolean isReassignFlag() {
        return isReassignFlag;
    }
    
	public boolean isImport() {
		return isImport;
	}

	public void setImport(boolean isImport) {
		this.isImport = isImport;
	}

	public void setReassignFlag(boolean isReassignFlag) {
		this.isReassignFlag = isReassignFlag;
	}

	public List getTaskList() {
		return taskList;
	}

	public void setTaskList(List taskList) {
		this.taskList = taskList;
	}

	public List getTestList() {
		return testList;
	}

	public void setTestList(List testList) {
		this.testList = testList;
	}

	public boolean isSplittingBacklog() {
		return isSplittingBacklog;
	}

	public void setSplittingBacklog(boolean isSplittingBacklog) {
		this.isSplittingBacklog = isSplittingBacklog;
	}

	public boolean isClaimable() {
		return isClaimable;
	}

	public void setClaimable(boolean isClaimable) {
		this.isClaimable = isClaimable;
	}
	
	/**
	 * Starts false and changes only through setBookMarked.
	 */
	private boolean bookMarked;
	
	public boolean isBookMarked() {
		return bookMarked;
	}

	public void setBookMarked(boolean bookMarked) {
		this.bookMarked = bookMarked;
	}
	
	
	private Long taggedWorkspaceId;

	public Long getTaggedWorkspaceId() {
		return taggedWorkspaceId;
	}

	public void setTaggedWorkspaceId(Long taggedWorkspaceId) {
		this.taggedWorkspaceId = taggedWorkspaceId;
	}
	
	/**
	 * Held as a String, so its allowed values are not enforced here.
	 */
	private String blockedFlag;

	public String getBlockedFlag() {
		return blockedFlag;
	}

	public void setBlockedFlag(String blockedFlag) {
		this.blockedFlag = blockedFlag;
	}
	
	
	/**
	 * Like isDefectStory and blockedFlag, a String flag accepted without any check.
	 */
	private String isPortfolioBacklog;

	public String getIsPortfolioBacklog() {
		return isPortfolioBacklog;
	}

	public void setIsPortfolioBacklog(String isPortfolioBacklog) {
		this.isPortfolioBacklog = isPortfolioBacklog;
	}
	
	private Long enterpriseReleaseId;

	public Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}

	public void setEnterpriseReleaseId(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}
	
	private String enterpriseReleaseName;

	public String getEnterpriseReleaseName() {
		return enterpriseReleaseName;
	}

	public void setEnterpriseReleaseName(String enterpriseReleaseName) {
		this.enterpriseReleaseName = enterpriseReleaseName;
	}
	
	private boolean fromTraditionalWorkspace;

	public boolean isFromTraditionalWorkspace() {
		return fromTraditionalWorkspace;
	}

	public void setFromTraditionalWorkspace(boolean fromTraditionalWorkspace) {
		this.fromTraditionalWorkspace = fromTraditionalWorkspace;
	}

	
	private String blogTypeName;
	
	public String getBlogTypeName() {
		return blogTypeName;
	}

	public void setBlogTypeName(String blogTypeName) {
		this.blogTypeName = blogTypeName;
	}
	
	private Long portfolioProjectId;

	public Long getPortfolioProjectId() {
		return portfolioProjectId;
	}

	public void setPortfolioProjectId(Long portfolioProjectId) {
		this.portfolioProjectId = portfolioProjectId;
	}
	
	/**
	 * These initiative fields are separate from parentInitiativePk and parentInitiative above;
	 * changing one set does not update the other.
	 */
	private String initiativeId;
	private Long initiativePk;
	private Long initiativeTypePk;
	
	/**
	 * Primitive flag that starts false.
	 */
	private boolean portfolioBlogRankDelete;
	
	public String getInitiativeId() {
		return initiativeId;
	}

	public void setInitiativeId(String initiativeId) {
		this.initiativeId = initiativeId;
	}

	public Long getInitiativePk() {
		return initiativePk;
	}

	public void setInitiativePk(Long initiativePk) {
		this.initiativePk = initiativePk;
	}

	public Long getInitiativeTypePk() {
		return initiativeTypePk;
	}

	public void setInitiativeTypePk(Long initiativeTypePk) {
		this.initiativeTypePk = initiativeTypePk;
	}
	
	public boolean isPortfolioBlogRankDelete() {
		return portfolioBlogRankDelete;
	}

	public void setPortfolioBlogRankDelete(boolean portfolioBlogRankDelete) {
		this.portfolioBlogRankDelete = portfolioBlogRankDelete;
	}
	
	private String parentPortfolioBlogTypeDisplayName;

	public String getParentPortfolioBlogTypeDisplayName() {
		return parentPortfolioBlogTypeDisplayName;
	}

	public void setParentPortfolioBlogTypeDisplayName(
			String parentPortfolioBlogTypeDisplayName) {
		this.parentPortfolioBlogTypeDisplayName = parentPortfolioBlogTypeDisplayName;
	}
	
	
	private String isParentPortfolioBacklog;

	public String getIsParentPortfolioBacklog() {
		return isParentPortfolioBacklog;
	}

	public void setIsParentPortfolioBacklog(String isParentPortfolioBacklog) {
		this.isParentPortfolioBacklog = isParentPortfolioBacklog;
	}
	
	/**
	 * Stored as given; demandId and demandType are not checked against each other.
	 */
	private Long demandId;
	private String demandType;
	/**
	 * CSV text kept unparsed; splitting it into ids is left to callers.
	 */
	private String statusConditionIdCSV;
	private Long blogToblogMappingPk;
	
	public Long getDemandId() {
		return demandId;
	}

	public void setDemandId(Long demandId) {
		this.demandId = demandId;
	}

	public String getDemandType() {
		return demandType;
	}

	public void setDemandType(String demandType) {
		this.demandType = demandType;
	}
	
	public String getStatusConditionIdCSV() {
		return statusConditionIdCSV;
	}

	public void setStatusConditionIdCSV(String statusConditionIdCSV) {
		this.statusConditionIdCSV = statusConditionIdCSV;
	}
	
	public Long getBlogToblogMappingPk() {
		return blogToblogMappingPk;
	}

	public void setBlogToblogMappingPk(Long blogToblogMappingPk) {
		this.blogToblogMappingPk = blogToblogMappingPk;
	}
	
	private String groupName;
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	/**
	 * Boolean wrapper, so an unset value is null and unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean isFromEnterpriseRel;
	
	public Boolean getIsFromEnterpriseRel() {
		return isFromEnterpriseRel;
	}

	public void setIsFromEnterpriseRel(Boolean isFromEnterpriseRel) {
		this.isFromEnterpriseRel = isFromEnterpriseRel;
	}
	
	public boolean isMappedStatusChange() {
		return mappedStatusChange;
	}

	public void setMappedStatusChange(boolean mappedStatusChange) {
		this.mappedStatusChange = mappedStatusChange;
	}

	public boolean isDefectAdmin() {
		return defectAdmin;
	}

	public void setDefectAdmin(boolean defectAdmin) {
		this.defectAdmin = defectAdmin;
	}
	
	
	public boolean isUntaggedDefectsFlag() {
		return untaggedDefectsFlag;
	}

	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
	}
	
	
	private boolean hasDependencies;
	
	/**
	 * Uses the get prefix on a primitive boolean; JavaBeans accepts this form and names the
	 * property hasDependencies.
	 */
	public boolean getHasDependencies() {
		return hasDependencies;
	}
	public void setHasDependencies(boolean hasDependencies) {
		this.hasDependencies = hasDependencies;
	}
	
	/**
	 * Stored unparsed; no pairing or format of the values is checked here.
	 */
	private String blogPkToDefectPkCSV;

	public String getBlogPkToDefectPkCSV() {
		return blogPkToDefectPkCSV;
	}

	public void setBlogPkToDefectPkCSV(String blogPkToDefectPkCSV) {
		this.blogPkToDefectPkCSV = blogPkToDefectPkCSV;
	}
	
	
	private Long valueStreamId;
	private String valueStreamName;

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
	
	/**
	 * Raw maps returned by reference with no key or value types enforced.
	 */
	private Map valueStreamToWorkspaceMap ;
	private Map valueStreamToEnterpriseReleaseMap ;
	
	public Map getValueStreamToWorkspaceMap() {
		return valueStreamToWorkspaceMap;
	}

	public void setValueStreamToWorkspaceMap(Map valueStreamToWorkspaceMap) {
		this.valueStreamToWorkspaceMap = valueStreamToWorkspaceMap;
	}
	
    
	public Map getValueStreamToEnterpriseReleaseMap() {
		return valueStreamToEnterpriseReleaseMap;
	}

	public void setValueStreamToEnterpriseReleaseMap(
			Map valueStreamToEnterpriseReleaseMap) {
		this.valueStreamToEnterpriseReleaseMap = valueStreamToEnterpriseReleaseMap;
	}
	
	/**
	 * Separate from parentCapabilityPk and parentCapability above; no sync between them is
	 * performed.
	 */
	private String capabilityId;
	private Long capabilityPk;
	private Long capabilityTypePk;

	public String getCapabilityId() {
		return capabilityId;
	}

	public void setCapabilityId(String capabilityId) {
		this.capabilityId = capabilityId;
	}

	public Long getCapabilityPk() {
		return capabilityPk;
	}

	public void setCapabilityPk(Long capabilityPk) {
		this.capabilityPk = capabilityPk;
	}

	public Long getCapabilityTypePk() {
		return capabilityTypePk;
	}

	public void setCapabilityTypePk(Long capabilityTypePk) {
		this.capabilityTypePk = capabilityTypePk;
	}
	
	private String capabilitySummary;

	public String getCapabilitySummary() {
		return capabilitySummary;
	}

	public void setCapabilitySummary(String capabilitySummary) {
		this.capabilitySummary = capabilitySummary;
	}
	
	private String initiativeSummary;

	public String getInitiativeSummary() {
		return initiativeSummary;
	}

	public void setInitiativeSummary(String initiativeSummary) {
		this.initiativeSummary = initiativeSummary;
	}
	
	/**
	 * Tri-state like the other Boolean wrapper flags; null is distinct from FALSE.
	 */
	private Boolean isFromQuickAdd;

	public Boolean getIsFromQuickAdd() {
		return isFromQuickAdd;
	}

	public void setIsFromQuickAdd(Boolean isFromQuickAdd) {
		this.isFromQuickAdd = isFromQuickAdd;
	}
	
	/**
	 * Primitive flag, false until setProgramSetToNull(true) is called.
	 */
	private boolean isProgramSetToNull;
	
	public boolean isProgramSetToNull() {
		return isProgramSetToNull;
	}

	public void setProgramSetToNull(boolean isProgramSetToNull) {
		this.isProgramSetToNull = isProgramSetToNull;
	}

	
	/**
	 * Raw Lists stored by reference; attachments above is another raw Collection held separately
	 * from these two.
	 */
	private List attachmentLocation;
	private List screenshotLocation;

	public List getAttachmentLocation() {
		return attachmentLocation;
	}

	public void setAttachmentLocation(List attachmentLocation) {
		this.attachmentLocation = attachmentLocation;
	}

	public List getScreenshotLocation() {
		return screenshotLocation;
	}

	public void setScreenshotLocation(List screenshotLocation) {
		this.screenshotLocation = screenshotLocation;
	}
	
	/**
	 * draftedBacklog and submitBacklog are independent, so both may be true at once; nothing here
	 * prevents it.
	 */
	private boolean draftedBacklog;

	public boolean isDraftedBacklog() {
		return draftedBacklog;
	}

	public void setDraftedBacklog(boolean draftedBacklog) {
		this.draftedBacklog = draftedBacklog;
	}
	
	private boolean submitBacklog;

	public boolean isSubmitBacklog() {
		return submitBacklog;
	}

	public void setSubmitBacklog(boolean submitBacklog) {
		this.submitBacklog = submitBacklog;
	}
	
	/**
	 * Totals are stored as given and not derived from each other: with planned 10.0 and consumed
	 * 4.0, remaining reads 6.0 only if a caller computed and set 6.0.
	 */
	private Double totTestPlannedEffort;
	private Double totTestConsumedEffort;
	private Double totTestRemainingEffort;
	/**
	 * Long count kept apart from the Integer totalAcceptanceTest counter; the two are not linked.
	 */
	private Long totTestCount;
	

	public Double getTotTestPlannedEffort() {
		return totTestPlannedEffort;
	}

	public void setTotTestPlannedEffort(Double totTestPlannedEffort) {
		this.totTestPlannedEffort = totTestPlannedEffort;
	}

	public Double getTotTestConsumedEffort() {
		return totTestConsumedEffort;
	}

	public void setTotTestConsumedEffort(Double totTestConsumedEffort) {
		this.totTestConsumedEffort = totTestConsumedEffort;
	}

	public Double getTotTestRemainingEffort() {
		return totTestRemainingEffort;
	}

	public void setTotTestRemainingEffort(Double totTestRemainingEffort) {
		this.totTestRemainingEffort = totTestRemainingEffort;
	}

	public Long getTotTestCount() {
		return totTestCount;
	}

	public void setTotTestCount(Long totTestCount) {
		this.totTestCount = totTestCount;
	}
	
	
	/**
	 * Task totals follow the same rule as the test totals: each is set on its own, and unset
	 * values are null.
	 */
	private Double totTaskPlannedEffort;
	private Double totTaskConsumedEffort;
	private Double totTaskRemainingEffort;
	private Long totTaskCount;

	public Double getTotTaskPlannedEffort() {
		return totTaskPlannedEffort;
	}

	public void setTotTaskPlannedEffort(Double totTaskPlannedEffort) {
		this.totTaskPlannedEffort = totTaskPlannedEffort;
	}

	public Double getTotTaskConsumedEffort() {
		return totTaskConsumedEffort;
	}

	public void setTotTaskConsumedEffort(Double totTaskConsumedEffort) {
		this.totTaskConsumedEffort = totTaskConsumedEffort;
	}

	public Double getTotTaskRemainingEffort() {
		return totTaskRemainingEffort;
	}

	public void setTotTaskRemainingEffort(Double totTaskRemainingEffort) {
		this.totTaskRemainingEffort = totTaskRemainingEffort;
	}

	public Long getTotTaskCount() {
		return totTaskCount;
	}

	public void setTotTaskCount(Long totTaskCount) {
		this.totTaskCount = totTaskCount;
	}
	
	/**
	 * Primitive ints default to 0, so an unset totalChildBlogPoints reads 0 while an unset
	 * totalChildBlogCount reads null.
	 */
	private int totalChildBlogPoints;
	private int doneChildBlogPoints;

	
	public int getTotalChildBlogPoints() {
		return totalChildBlogPoints;
	}

	public void setTotalChildBlogPoints(int totalChildBlogPoints) {
		this.totalChildBlogPoints = totalChildBlogPoints;
	}

	public int getDoneChildBlogPoints() {
		return doneChildBlogPoints;
	}

	public void setDoneChildBlogPoints(int doneChildBlogPoints) {
		this.doneChildBlogPoints = doneChildBlogPoints;
	}
	
	/**
	 * id and itemId are separate from blogPk and blogId; this class never copies one pair into the
	 * other.
	 */
	private boolean readOnly;
	private Long id;
	private String itemId;
	
	/**
	 * TeamVO objects held by reference, independent of blogTeamId and blogTeamName.
	 */
	private TeamVO requestedTeam;
	private PhaseVO phase;
	private TeamVO targetTeam;
	private String lastUpdatedByUserId;
	private String  lastUpdatedByUserName;

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public TeamVO getRequestedTeam() {
		return requestedTeam;
	}

	public void setRequestedTeam(TeamVO requestedTeam) {
		this.requestedTeam = requestedTeam;
	}

	public PhaseVO getPhase() {
		return phase;
	}

	public void setPhase(PhaseVO phase) {
		this.phase = phase;
	}

	public TeamVO getTargetTeam() {
		return targetTeam;
	}

	public void setTargetTeam(TeamVO targetTeam) {
		this.targetTeam = targetTeam;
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

	/**
	 * Reads a field declared further down; Java allows methods to use fields declared later in the
	 * class body.
	 */
	public Timestamp getJsonLastReadOn() {
		return jsonLastReadOn;
	}

	public void setJsonLastReadOn(Timestamp jsonLastReadOn) {
		this.jsonLastReadOn = jsonLastReadOn;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	/**
	 * jsonLastReadOn is a separate Timestamp from lastReadOn, and both are mutable instances
	 * returned as stored.
	 */
	private  Timestamp jsonLastReadOn;
	private String boardName;
	
}
