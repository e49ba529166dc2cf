/*
 * Carries one requirement record as a mutable, serializable bean: its identity and version
 * numbers, domain values for priority, type and status, lock and draft flags, display colors,
 * release and task figures, linked defect details and schedule status. Fourteen core fields can be
 * set together by the full constructor, cloned into a new object by the copy constructor, or
 * written onto an existing object by copy. Every other field is reachable only through its own
 * setter. No method here checks or derives a value, and objects, collections and arrays are held
 * by reference, so a copy shares them with its source.
 */
package com.tcs.stest.vo.req;

import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.vo.AppUserVO;
import com.tcs.stest.vo.DomainValueVO;
import com.tcs.stest.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serializable, so every referenced object, including the contents of the raw collections, lists
 * and maps, must itself be serializable for Java serialization of an instance to succeed.
 */
public class RequirementVO implements Serializable{

	/**
	 * Fixed stream identifier; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5552882748278873689L;
	/**
	 * Field initializers run before this body, so a new instance has deleteFlag "N", null for
	 * every object field and false for every primitive boolean.
	 */
	public RequirementVO() {
		reqId = null;
	}
	/**
	 * Sets reqId alone; createdOnFormattedStr and publishedOnString are not assigned here, so both
	 * stay null, as do all fields other than deleteFlag.
	 */
	public RequirementVO(String reqId,String createdOnFormattedStr, String publishedOnString) {
		this.reqId = reqId;
	}
	/**
	 * Assigns exactly the fourteen core fields in parameter order; children and the DomainValueVO
	 * arguments are stored as the same references the caller passed, not copies.
	 */
	public RequirementVO(String reqId,String reqNo, DomainValueVO reqPriority,
			DomainValueVO reqType, String name, String workingVersion,
			Collection children, DomainValueVO status, String description,
			Long reqVersionId, String versionNo, String createdOnFormattedStr, String publishedOnString, Integer sequence) {
		this.reqId = reqId;
		this.reqNo = reqNo;
		this.reqPriority = reqPriority;
		this.reqType = reqType;
		this.name = name;
		this.workingVersion = workingVersion;
		this.children = children;
		this.status = status;
		this.description = description;
		this.reqVersionId = reqVersionId;
		this.versionNo = versionNo;
		this.createdOnFormattedStr = createdOnFormattedStr;
		this.publishedOnString = publishedOnString;
		this.sequence=sequence;

	}
	
	/**
	 * Delegates to the fourteen-argument constructor, so only those fields carry over and all
	 * others, such as reqPk, createdBy and the lock flags, keep their defaults. A null otherBean
	 * throws NullPointerException on the first getter call.
	 */
	public RequirementVO(RequirementVO otherBean)
	{
		this(otherBean.getReqId(),otherBean.getReqNo(),otherBean.getReqPriority(),otherBean.getReqType(),otherBean.getName(),otherBean.getWorkingVersion(),otherBean.getChildren(),otherBean.getStatus(),otherBean.getDescription(),otherBean.getReqVersionId(),otherBean.getVersionNo(), otherBean.getCreatedOnFormattedStr(), otherBean.getPublishedOnString(),otherBean.getSequence());
	}
	
	/**
	 * Overwrites the same fourteen fields as the copy constructor but on an existing object,
	 * leaving every other field of this instance unchanged; a null argument makes the call a
	 * no-op.
	 */
	public void copy(RequirementVO otherBean)
	{
		if(otherBean !=null)
		{
			setReqId(otherBean.getReqId());
			setReqNo(otherBean.getReqNo());
			setReqPriority(otherBean.getReqPriority());
			setReqType(otherBean.getReqType());
			setName(otherBean.getName());
			setWorkingVersion(otherBean.getWorkingVersion());
			// Shares the source's children collection, so adding to or removing from it through
			// either object is seen by both.
			setChildren(otherBean.getChildren());
			setStatus(otherBean.getStatus());
			setDescription(otherBean.getDescription());
			setReqVersionId(otherBean.getReqVersionId());
			setVersionNo(otherBean.getVersionNo());
			setCreatedOnFormattedStr(otherBean.getCreatedOnFormattedStr());
			setPublishedOnString(otherBean.getPublishedOnString());
			setSequence(otherBean.getSequence());
		}
	}
	public String getReqId() {
		return reqId;
	}
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
	public Long getReqPk() {
		return reqPk;
	}
	public void setReqPk(Long reqPk) {
		this.reqPk = reqPk;
	}
	public String getReqNo() {
		return reqNo;
	}
	public void setReqNo(String reqNo) {
		this.reqNo = reqNo;
	}
	public DomainValueVO getReqPriority() {
		return reqPriority;
	}
	public void setReqPriority(DomainValueVO reqPriority) {
		this.reqPriority = reqPriority;
	}
	public DomainValueVO getReqType() {
		return reqType;
	}
	public void setReqType(DomainValueVO reqType) {
		this.reqType = reqType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWorkingVersion() {
		return workingVersion;
	}
	public void setWorkingVersion(String workingVersion) {
		this.workingVersion = workingVersion;
	}
	/**
	 * Raw Collection: element type is not checked, so callers must cast what they read back.
	 */
	public Collection getChildren() {
		return children;
	}
	public void setChildren(Collection children) {
		this.children = children;
	}
	public DomainValueVO getStatus() {
		return status;
	}
	public void setStatus(DomainValueVO status) {
		this.status = status;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTemplateDescription() {
		return templateDescription;
	}
	public void setTemplateDescription(String templateDescription) {
		this.templateDescription = templateDescription;
	}
	public Long getReqVersionId() {
		return reqVersionId;
	}
	public void setReqVersionId(Long reqVersionId) {
		this.reqVersionId = reqVersionId;
	}
	public String getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	public AppUserVO getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(AppUserVO createdBy) {
		this.createdBy = createdBy;
	}
	public String getPublishedOnString() {
		return publishedOnString;
	}
	public void setPublishedOnString(String publishedOnString) {
		this.publishedOnString = publishedOnString;
	}
	/**
	 * Raw Map with unchecked key and value types; callers must agree on what they store.
	 */
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}
	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}
	@Override
	public String toString() {
       // Joins reqId and name with "#"; for reqId "R12" and name "Login" the result is
       // "R12#Login", and null parts print as "null", giving "null#null" for a new object.
       return reqId + "#" + name;
	}
	public String getPublishedDateString() {
		return publishedDateString;
	}
	public void setPublishedDateString(String publishedDateString) {
		this.publishedDateString = publishedDateString;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public Long getLinkId() {
		return linkId;
	}
	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}
	public String getLinkType() {
		return linkType;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	public String getCreatedOnFormattedStr() {
		return createdOnFormattedStr;
	}
	public void setCreatedOnFormattedStr(String createdOnFormattedStr) {
		this.createdOnFormattedStr = createdOnFormattedStr;
	}
	public Integer getSequence() {
		return sequence;
	}
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}
	public String getNodePath() {
		return nodePath;
	}
	public void setNodePath(String nodePath) {
		this.nodePath = nodePath;
	}
	public boolean isBookmarked() {
		return bookmarked;
	}
	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}
	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}
	public Long getPathMapFk() {
		return pathMapFk;
	}
	public boolean isPublishedVersionFlag() {
		return publishedVersionFlag;
	}
	public void setPublishedVersionFlag(boolean publishedVersionFlag) {
		this.publishedVersionFlag = publishedVersionFlag;
	}
	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}
	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}
	public String getReqColor() {
		return reqColor;
	}
	public void setReqColor(String reqColor) {
		this.reqColor = reqColor;
	}
	public String getPriorityColor() {
		return priorityColor;
	}
	public void setPriorityColor(String priorityColor) {
		this.priorityColor = priorityColor;
	}
	public String getStatusColor() {
		return statusColor;
	}
	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}
	public Long getNewReqVersionId() {
		return newReqVersionId;
	}
	public void setNewReqVersionId(Long newReqVersionId) {
		this.newReqVersionId = newReqVersionId;
	}
	public String getReqTypeIcon() {
		return reqTypeIcon;
	}
	public void setReqTypeIcon(String reqTypeIcon) {
		this.reqTypeIcon = reqTypeIcon;
	}
	public boolean isUpdateAvailable() {
		return updateAvailable;
	}
	public void setUpdateAvailable(boolean updateAvailable) {
		this.updateAvailable = updateAvailable;
	}
	public RequirementTypeVO getRequirementType() {
		return requirementType;
	}
	public void setRequirementType(RequirementTypeVO requirementType) {
		this.requirementType = requirementType;
	}
	/**
	 * Boolean wrapper, so there are three states: null when never set, plus true and false;
	 * unboxing a null into a boolean throws NullPointerException.
	 */
	public Boolean getLockedByOther() {
		return lockedByOther;
	}
	public void setLockedByOther(Boolean lockedByOther) {
		this.lockedByOther = lockedByOther;
	}
	public Boolean getLockedByMe() {
		return lockedByMe;
	}
	public void setLockedByMe(Boolean lockedByMe) {
		this.lockedByMe = lockedByMe;
	}
	/**
	 * The getter is spelled getrType while the setter is setRType, so callers must use these exact
	 * names.
	 */
	public String getrType() {
		return rType;
	}
	public void setRType(String rType) {
		this.rType = rType;
	}
	
	public boolean isDraftedByMe() {
		return draftedByMe;
	}
	public void setDraftedByMe(boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
	}
	public boolean isBaselineState() {
		return baselineState;
	}
	public void setBaselineState(boolean baselineState) {
		this.baselineState = baselineState;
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
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only an ArrayList or subclass;
	 * the list is held by reference.
	 */
	public ArrayList<BaseLineVO> getBaseLineVOList() {
		return baseLineVOList;
	}
	public void setBaseLineVOList(ArrayList<BaseLineVO> baseLineVOList) {
		this.baseLineVOList = baseLineVOList;
	}
	public Long getReqTypeId() {
		return reqTypeId;
	}
	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}
	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

/**
 * Starts as "N" for every instance, including ones built by any constructor, and is not copied by
 * the copy constructor or copy, so a copy keeps "N" unless set later.
 */
private String deleteFlag = "N"; //Default to NO
public String getDeleteFlag() {
	return deleteFlag;
}

public void setDeleteFlag(String deleteFlag) {
	this.deleteFlag = deleteFlag;
}

private String createdOnStr; 
public String getCreatedOnStr() {
	return createdOnStr;
}

public void setCreatedOnStr(String createdOnStr) {
	this.createdOnStr = createdOnStr;
}

private String checkInComments;
public String getCheckInComments() {
	return checkInComments;
}

public void setCheckInComments(String checkInComments) {
	this.checkInComments = checkInComments;
}

/**
 * Like the other Boolean wrappers in this class, null means not yet set and is distinct from
 * false.
 */
private Boolean linkedReqDeleted;
public Boolean getLinkedReqDeleted() {
	return linkedReqDeleted;
}

public void setLinkedReqDeleted(Boolean linkedReqDeleted) {
	this.linkedReqDeleted = linkedReqDeleted;
}

private Boolean linkDeleted;
public Boolean getLinkDeleted() {
	return linkDeleted;
}

public void setLinkDeleted(Boolean linkDeleted) {
	this.linkDeleted = linkDeleted;
}

private Boolean currentReqVer;
public Boolean getCurrentReqVer() {
	return currentReqVer;
}

public void setCurrentReqVer(Boolean currentReqVer) {
	this.currentReqVer = currentReqVer;
}

/**
 * Field name keeps the "is" prefix, so the accessors become getIsUnCommittedVer and
 * setIsUnCommittedVer; the same pattern holds for isWorkingVer and isOlderVer.
 */
private Boolean isUnCommittedVer;
public Boolean getIsUnCommittedVer() {
	return isUnCommittedVer;
}

public void setIsUnCommittedVer(Boolean isUnCommittedVer) {
	this.isUnCommittedVer = isUnCommittedVer;
}

private Boolean isWorkingVer;
public Boolean getIsWorkingVer() {
	return isWorkingVer;
}

public void setIsWorkingVer(Boolean isWorkingVer) {
	this.isWorkingVer = isWorkingVer;
}

private Boolean isOlderVer;
public Boolean getIsOlderVer() {
	return isOlderVer;
}

public void setIsOlderVer(Boolean isOlderVer) {
	this.isOlderVer = isOlderVer;
}

/**
 * The array is stored and returned by reference; changing an element through the returned array
 * changes this object's labels.
 */
private String[] taggedLabelsArr;
public String[] getTaggedLabelsArr() {
	return taggedLabelsArr;
}

public void setTaggedLabelsArr(String[] taggedLabelsArr) {
	this.taggedLabelsArr = taggedLabelsArr;
}
/**
 * Primitive, so it reads false until set and can never be null.
 */
private boolean workflowStrict;
public boolean isWorkflowStrict() {
	return workflowStrict;
}

public void setWorkflowStrict(boolean workflowStrict) {
	this.workflowStrict = workflowStrict;
}
private Long bkeyPK;
public Long getBkeyPK() {
	return bkeyPK;
}

public void setBkeyPK(Long bkeyPK) {
	this.bkeyPK = bkeyPK;
}

private String stateType;
public String getStateType() {
	return stateType;
}
public void setStateType(String stateType) {
	this.stateType = stateType;
}
/**
 * Both flags are primitives defaulting to false; hasParentReqType is read through
 * getHasParentReqType, not an is-prefixed getter.
 */
private boolean subTypeFlag;
private boolean hasParentReqType;
public boolean isSubTypeFlag() {
	return subTypeFlag;
}
public void setSubTypeFlag(boolean subTypeFlag) {
	this.subTypeFlag = subTypeFlag;
}
public boolean getHasParentReqType() {
	return hasParentReqType;
}
public void setHasParentReqType(boolean hasParentReqType) {
	this.hasParentReqType = hasParentReqType;
}
/**
 * Raw List with unchecked element type, held by reference.
 */
private List versionsList;
public List getVersionsList() {
	return versionsList;
}
public void setVersionsList(List versionsList) {
	this.versionsList = versionsList;
}
private Collection onCondition;
public Collection getOnCondition() {
	return onCondition;
}
public void setOnCondition(Collection onCondition) {
	this.onCondition = onCondition;
}

private Long estimate;
private Long releaseId;
private String releaseName;
/**
 * Fields named isPlanned and isReleaseAdmin are exposed as isPlanned/setPlanned and
 * isReleaseAdmin/setReleaseAdmin, dropping the prefix in the setter names.
 */
private boolean isPlanned;
private boolean isReleaseAdmin;

public Long getEstimate() {
	return estimate;
}
public void setEstimate(Long estimate) {
	this.estimate = estimate;
}
public Long getReleaseId() {
	return releaseId;
}
public void setReleaseId(Long releaseId) {
	this.releaseId = releaseId;
}
public String getReleaseName() {
	return releaseName;
}
public void setReleaseName(String releaseName) {
	this.releaseName = releaseName;
}
public boolean isPlanned() {
	return isPlanned;
}
public void setPlanned(boolean isPlanned) {
	this.isPlanned = isPlanned;
}
public boolean isReleaseAdmin() {
	return isReleaseAdmin;
}
public void setReleaseAdmin(boolean isReleaseAdmin) {
	this.isReleaseAdmin = isReleaseAdmin;
}
/**
 * Counts are stored as given; nothing here relates totalClosedTasks to totalTasks, so a caller
 * computing a ratio such as 3 of 8 must handle null values and a zero total itself.
 */
private Integer totalTasks;
private Integer totalClosedTasks;
private Long rank;
private String blogTeam;
private Long blogTeamId;
public Integer getTotalTasks() {
	return totalTasks;
}
public void setTotalTasks(Integer totalTasks) {
	this.totalTasks = totalTasks;
}
public Integer getTotalClosedTasks() {
	return totalClosedTasks;
}
public void setTotalClosedTasks(Integer totalClosedTasks) {
	this.totalClosedTasks = totalClosedTasks;
}
public Long getRank() {
	return rank;
}
public void setRank(Long rank) {
	this.rank = rank;
}
public String getBlogTeam() {
	return blogTeam;
}
public void setBlogTeam(String blogTeam) {
	this.blogTeam = blogTeam;
}
public Long getBlogTeamId() {
	return blogTeamId;
}
public void setBlogTeamId(Long blogTeamId) {
	this.blogTeamId = blogTeamId;
}
/**
 * Defect fields are independent strings and a key; setting one does not clear or update the
 * others.
 */
private Long defectPK;
private String defectId;
private String defectSummary;
private String defectStatus;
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

/**
 * Timestamp is mutable and held by reference, so changing the returned object changes this field.
 */
private Timestamp lastReadOn;
public Timestamp getLastReadOn() {
	return lastReadOn;
}
public void setLastReadOn(Timestamp lastReadOn) {
	this.lastReadOn = lastReadOn;
}

/**
 * Schedule fields are plain values with no link between them; totalProgress, currentDate and the
 * color are whatever the caller last set.
 */
private String scheduleStatusDiv;
private String scheduleStatusColor;
private Long totalProgress;
private String currentDate;
private List scheduleStatusList;

public String getScheduleStatusDiv() {
	return scheduleStatusDiv;
}
public void setScheduleStatusDiv(String scheduleStatusDiv) {
	this.scheduleStatusDiv = scheduleStatusDiv;
}
public String getScheduleStatusColor() {
	return scheduleStatusColor;
}
public void setScheduleStatusColor(String scheduleStatusColor) {
	this.scheduleStatusColor = scheduleStatusColor;
}
public Long getTotalProgress() {
	return totalProgress;
}

public void setTotalProgress(Long totalProgress) {
	this.totalProgress = totalProgress;
}
public String getCurrentDate() {
	return currentDate;
}
public void setCurrentDate(String currentDate) {
	this.currentDate = currentDate;
}
public List getScheduleStatusList() {
	return scheduleStatusList;
}
public void setScheduleStatusList(List scheduleStatusList) {
	this.scheduleStatusList = scheduleStatusList;
}
	
	/**
	 * Fields from reqId through sequence that also appear in the full constructor are the only
	 * ones copied by the copy constructor and copy; the rest here are set only through setters.
	 */
	private String reqId;
	private String reqNo;
	private DomainValueVO reqPriority;
	private DomainValueVO reqType;
	private String name;
	private String workingVersion;
	private Collection children;
	private DomainValueVO status;
	private String description;
	private String templateDescription;
	private Long reqVersionId;
	private String versionNo;
	private AppUserVO createdBy;
	/**
	 * reqPk is a separate key from reqId and is not carried over by either copy path.
	 */
	private Long reqPk;

	private String publishedOnString;
	/**
	 * Raw Map holding custom field data, stored and returned by reference.
	 */
	private Map customFieldDataVOMap;
	private String publishedDateString;
	private String groupName;
	private Long linkId;
	private String linkType;
	private String createdOnFormattedStr;
	private Integer sequence;
	private String nodePath;
	/**
	 * Primitive booleans from here down default to false, unlike the Boolean wrappers, which
	 * default to null.
	 */
	private boolean bookmarked;
	private Long pathMapFk; 
	private boolean publishedVersionFlag;
	private PermissionVO rbacPermission;
	private String reqColor;
	private String priorityColor;
	private String statusColor; 
	private Long newReqVersionId;
	private String reqTypeIcon;
	private boolean updateAvailable;
	private RequirementTypeVO requirementType;
	/**
	 * Two separate wrappers; nothing here keeps them from both being true or both null at once.
	 */
	private Boolean lockedByOther;
	private Boolean lockedByMe;
	private String rType;

	private boolean draftedByMe;
	private boolean baselineState;
	private String lockedByUserId;
	private String lockedByUserName;
	/**
	 * Held by reference, as with the other collections, and not copied by either copy path.
	 */
	private ArrayList<BaseLineVO> baseLineVOList;	
	private Long reqTypeId;
	private EntityCustomFieldVO entityCustomFieldVO;

}
