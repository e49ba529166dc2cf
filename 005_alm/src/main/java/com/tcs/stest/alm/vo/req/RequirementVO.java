package com.tcs.stest.alm.vo.req;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serializable value object for one requirement, carrying identity, version, link, lock, baseline,
 * release, task and defect fields, plus display strings and colors. Every field is only stored and
 * returned; no setter validates, copies or converts its input.
 */
public class RequirementVO implements Serializable{

	/**
	 * Fixed so serialized instances stay readable after edits to the class; changing it makes
	 * previously serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5552882748278873689L;
	private String reqId;
	private Long reqPk;
	private String reqNo;
	private DomainValueVO reqPriority;
	private DomainValueVO scheduleStatus;
	private DomainValueVO reqType;
	private String reqTypeDisplayName;
	private Integer percentageCompleted;
	private String name;
	private String workingVersion;
	/**
	 * Raw Collection with no element type, so callers must cast what they take out; a wrong
	 * element type surfaces only at that cast.
	 */
	private Collection children;
	private Long reqToReqCount;
	private Long reqToDefectCount;	
	private Long reqToTestCount;
	private DomainValueVO status;
	private String description;
	private String templateDescription;
	private Long reqVersionId;
	private String versionNo;
	private AppUserVO createdBy;
	private String publishedOnString;
	/**
	 * Raw Map, so neither keys nor values are type-checked here.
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
	 * Primitive booleans default to false and cannot hold null, unlike the Boolean lock and
	 * version fields, which start as null meaning "not set".
	 */
	private boolean bookmarked;
	private Long pathMapFk;
	private boolean publishedVersionFlag;
	private PermissionVO rbacPermission;
	private String reqColor; 
	private String priorityColor;
	private String statusColor;
	private Long newReqVersionId;
	private String reqTypeName;
	private String reqTypeIcon;
	private boolean updateAvailable;
	private RequirementTypeVO requirementType ;
	private Boolean lockedByOther;
	private Boolean lockedByMe;
	private String rType;
	private boolean draftedByMe;
	private boolean baselineState;
	private String lockedByUserId;
	private String lockedByUserName;
	/**
	 * Declared as ArrayList rather than List, so the getter and setter accept and return only
	 * ArrayList instances.
	 */
	private ArrayList<BaseLineVO> baseLineVOList;
	/**
	 * @return the lockedByUserName
	 */
	public String getLockedByUserName() {
		return lockedByUserName;
	}

	/**
	 * @param lockedByUserName the lockedByUserName to set
	 */
	public void setLockedByUserName(String lockedByUserName) {
		this.lockedByUserName = lockedByUserName;
	}

	private BaseLineVO baselineVO;
	private Long reqTypeId;
	private EntityCustomFieldVO entityCustomFieldVO;
	
	/**
	 * Leaves every field at its default except deleteFlag, which its initializer sets to "N".
	 */
	public RequirementVO() {
		super();
		this.reqId = null;
	}

	/**
	 * Stores reqId, createdOnFormattedStr and publishedOnString as they are.
	 */
	public RequirementVO(String reqId, String createdOnFormattedStr, String publishedOnString) {
		super();
		this.reqId = reqId;
		this.createdOnFormattedStr = createdOnFormattedStr;
		this.publishedOnString = publishedOnString;
	}

	/**
	 * Stores the fourteen given values as they are; children is kept by reference, so later
	 * changes to that collection are seen through this object.
	 */
	public RequirementVO(String reqId,
			String reqNo,
			DomainValueVO reqPriority,
			DomainValueVO reqType,
			String name,
			String workingVersion,
			Collection children,
			DomainValueVO status,
			String description,
			Long reqVersionId,
			String versionNo,
		    String createdOnFormattedStr,
		    String publishedOnString,
			Integer sequence) {
		super();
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
		this.sequence = sequence;
	}
	
	/**
	 * Copies only the fourteen fields the main constructor takes; every other field, such as
	 * reqPk, locks and counts, takes its default. A null otherBean throws NullPointerException.
	 */
	public RequirementVO(RequirementVO otherBean) {
		this(otherBean.getReqId(),
			 otherBean.getReqNo(),
			 otherBean.getReqPriority(),
			 otherBean.getReqType(),
			 otherBean.getName(),
			 otherBean.getWorkingVersion(),
			 otherBean.getChildren(),
			 otherBean.getStatus(),
			 otherBean.getDescription(),
			 otherBean.getReqVersionId(),
			 otherBean.getVersionNo(),
			 otherBean.getCreatedOnFormattedStr(),
			 otherBean.getPublishedOnString(),
			 otherBean.getSequence());
	}
	
	/**
	 * Overwrites the same fourteen fields as the copy constructor and leaves all other fields
	 * unchanged. A null argument is ignored instead of throwing. Children is shared with
	 * otherBean, not cloned.
	 */
	public void copy(RequirementVO otherBean) {
		if (otherBean != null) {
			setReqId(otherBean.getReqId());
			setReqNo(otherBean.getReqNo());
			setReqPriority(otherBean.getReqPriority());
			setReqType(otherBean.getReqType());
			setName(otherBean.getName());
			setWorkingVersion(otherBean.getWorkingVersion());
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

	/**
	 * @return the reqPk
	 */
	public Long getReqPk() {
		return reqPk;
	}

	/**
	 * @param reqPk the reqPk to set
	 */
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
	
	/**
	 * @return the scheduleStatus
	 */
	public DomainValueVO getScheduleStatus() {
		return scheduleStatus;
	}

	/**
	 * @param scheduleStatus the scheduleStatus to set
	 */
	public void setScheduleStatus(DomainValueVO scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public DomainValueVO getReqType() {
		return reqType;
	}
	
	public void setReqType(DomainValueVO reqType) {
		this.reqType = reqType;
	}

	/**
	 * @return the reqTypeDisplayName
	 */
	public String getReqTypeDisplayName() {
		return reqTypeDisplayName;
	}

	/**
	 * @param reqTypeDisplayName the reqTypeDisplayName to set
	 */
	public void setReqTypeDisplayName(String reqTypeDisplayName) {
		this.reqTypeDisplayName = reqTypeDisplayName;
	}

	/**
	 * @return the percentageCompleted
	 */
	public Integer getPercentageCompleted() {
		return percentageCompleted;
	}

	/**
	 * @param percentageCompleted the percentageCompleted to set
	 */
	public void setPercentageCompleted(Integer percentageCompleted) {
		this.percentageCompleted = percentageCompleted;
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
	
	public Collection getChildren() {
		return children;
	}
	
	public void setChildren(Collection children) {
		this.children = children;
	}
	
	public Long getReqToReqCount() {
		return reqToReqCount;
	}
	
	public void setReqToReqCount(Long reqToReqCount) {
		this.reqToReqCount = reqToReqCount;
	}
	
	public Long getReqToDefectCount() {
		return reqToDefectCount;
	}
	
	public void setReqToDefectCount(Long reqToDefectCount) {
		this.reqToDefectCount = reqToDefectCount;
	}
	
	public Long getReqToTestCount() {
		return reqToTestCount;
	}
	
	public void setReqToTestCount(Long reqToTestCount) {
		this.reqToTestCount = reqToTestCount;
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

	/**
	 * @return the templateDescription
	 */
	public String getTemplateDescription() {
		return templateDescription;
	}

	/**
	 * @param templateDescription the templateDescription to set
	 */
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
	 * @return the customFieldDataVOMap
	 */
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	/**
	 * @param customFieldDataVOMap the customFieldDataVOMap to set
	 */
	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	/**
	 * Joins reqId and name with "#"; a null part prints as "null", so reqId "R1" with no name
	 * gives "R1#null".
	 */
	public String toString(){
		return reqId +"#"+this.name;
	}

	public String getPublishedDateString() {
		return publishedDateString;
	}

	public void setPublishedDateString(String publishedDateString) {
		this.publishedDateString = publishedDateString;
	}
	
	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return the linkId
	 */
	public Long getLinkId() {
		return linkId;
	}

	/**
	 * @param linkId the linkId to set
	 */
	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	/**
	 * @return the linkType
	 */
	public String getLinkType() {
		return linkType;
	}

	/**
	 * @param linkType the linkType to set
	 */
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getCreatedOnFormattedStr() {
		return createdOnFormattedStr;
	}

	public void setCreatedOnFormattedStr(String createdOnFormattedStr) {
		this.createdOnFormattedStr = createdOnFormattedStr;
	}

	/**
	 * @return the sequence
	 */
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * @return the nodePath
	 */
	public String getNodePath() {
		return nodePath;
	}

	/**
	 * @param nodePath the nodePath to set
	 */
	public void setNodePath(String nodePath) {
		this.nodePath = nodePath;
	}

	/**
	 * @return the bookmarked
	 */
	public boolean isBookmarked() {
		return bookmarked;
	}

	/**
	 * @param bookmarked the bookmarked to set
	 */
	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	/**
	 * @param pathMapFk the pathMapFk to set
	 */
	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	/**
	 * @return the pathMapFk
	 */
	public Long getPathMapFk() {
		return pathMapFk;
	}

	/**
	 * @return the publishedVersionFlag
	 */
	public boolean isPublishedVersionFlag() {
		return publishedVersionFlag;
	}

	/**
	 * @param publishedVersionFlag the publishedVersionFlag to set
	 */
	public void setPublishedVersionFlag(boolean publishedVersionFlag) {
		this.publishedVersionFlag = publishedVersionFlag;
	}

	/**
	 * @return the rbacPermission
	 */
	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	/**
	 * @param rbacPermission the rbacPermission to set
	 */
	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	/**
	 * @return the reqColor
	 */
	public String getReqColor() {
		return reqColor;
	}

	/**
	 * @param reqColor the reqColor to set
	 */
	public void setReqColor(String reqColor) {
		this.reqColor = reqColor;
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
	 * @return the statusColor
	 */
	public String getStatusColor() {
		return statusColor;
	}	

	/**
	 * @param statusColor  the statusColor to set
	 */
	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor ;
	}
	
	public Long getNewReqVersionId() {
		return newReqVersionId;
	}

	public void setNewReqVersionId(Long newReqVersionId) {
		this.newReqVersionId = newReqVersionId;
	}
	
	/**
	 * @return the reqTypeName
	 */
	public String getReqTypeName() {
		return reqTypeName;
	}

	/**
	 * @param reqTypeName the reqTypeName to set
	 */
	public void setReqTypeName(String reqTypeName) {
		this.reqTypeName = reqTypeName;
	}

	/**
	 * @return the reqTypeIcon
	 */
	public String getReqTypeIcon() {
		return reqTypeIcon;
	}

	/**
	 * @param reqTypeIcon the reqTypeIcon to set
	 */
	public void setReqTypeIcon(String reqTypeIcon) {
		this.reqTypeIcon = reqTypeIcon;
	}

	/**
	 * @return the updateAvailable
	 */
	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	/**
	 * @param updateAvailable the updateAvailable to set
	 */
	public void setUpdateAvailable(boolean updateAvailable) {
		this.updateAvailable = updateAvailable;
	}	

	/**
	 * @return the requirementType
	 */
	public RequirementTypeVO getRequirementType() {
		return requirementType;
	}

	/**
	 * @param requirementType the requirementType to set
	 */
	public void setRequirementType(RequirementTypeVO requirementType) {
		this.requirementType = requirementType;
	}

	/**
	 * @return the lockedByOther
	 */
	public Boolean getLockedByOther() {
		return lockedByOther;
	}

	/**
	 * @param lockedByOther the lockedByOther to set
	 */
	public void setLockedByOther(Boolean lockedByOther) {
		this.lockedByOther = lockedByOther;
	}

	/**
	 * @return the lockedByMe
	 */
	public Boolean getLockedByMe() {
		return lockedByMe;
	}

	/**
	 * @param lockedByMe the lockedByMe to set
	 */
	public void setLockedByMe(Boolean lockedByMe) {
		this.lockedByMe = lockedByMe;
	}

	/**
	 * @return the rType
	 */
	public String getrType() {
		return rType;
	}

	/**
	 * @param rType the rType to set
	 */
	public void setRType(String rType) {
		this.rType = rType;
	}

	/**
	 * @return the draftedByMe
	 */
	public boolean isDraftedByMe() {
		return draftedByMe;
	}

	/**
	 * @param draftedByMe the draftedByMe to set
	 */
	public void setDraftedByMe(boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
	}

	/**
	 * Plain bean accessor; false until set.
	 */
	public boolean isBaselineState() {
		return baselineState;
	}

	public void setBaselineState(boolean baselineState) {
		this.baselineState = baselineState;
	}

	/**
	 * @return the lockedByUserId
	 */
	public String getLockedByUserId() {
		return lockedByUserId;
	}

	/**
	 * @param lockedByUserId the lockedByUserId to set
	 */
	public void setLockedByUserId(String lockedByUserId) {
		this.lockedByUserId = lockedByUserId;
	}

	/**
	 * @return the baseLineVOList
	 */
	public ArrayList<BaseLineVO> getBaseLineVOList() {
		return baseLineVOList;
	}

	/**
	 * @param baseLineVOList the baseLineVOList to set
	 */
	public void setBaseLineVOList(ArrayList<BaseLineVO> baseLineVOList) {
		this.baseLineVOList = baseLineVOList;
	}
	
	/**
	 * @param baselineVO the required BaseLineVO to set
	 */
	public void setBaselineVO(BaseLineVO baselineVO){
		this.baselineVO = baselineVO;
	}
	/**
	 * @return the BaseLineVO
	 */
	public BaseLineVO getBaselineVO() {
		return baselineVO;
	}

	public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	/**
	 * @return the entityCustomFieldVO
	 */
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	/**
	 * @param entityCustomFieldVO the entityCustomFieldVO to set
	 */
	public void setEntityCustomFieldVO(
			EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	
	/**
	 * Defaults to "N" for every constructor, because field initializers run before the constructor
	 * bodies.
	 */
	private String deleteFlag ="N";
	private String createdOnStr;
	private String checkInComments;
	private Boolean linkedReqDeleted;
	private Boolean linkDeleted;
	private Boolean currentReqVer;
	private Boolean isUnCommittedVer;
	private Boolean isWorkingVer;
	private Boolean isOlderVer;
	/**
	 * Array stored and returned by reference; changes through either side are shared.
	 */
	private String[] taggedLabelsArr;
	
	private boolean workflowStrict;
	/**
	 * Reference type, so null until set.
	 */
	private Long bkeyPK		;
	private String stateType;
	private boolean subTypeFlag;
	private boolean hasParentReqType;
	/**
	 * Raw List; element type is not checked here.
	 */
	private List versionsList;
	
	/**
	 * Raw Collection; element type is not checked here.
	 */
	private Collection onCondition;
	private Long estimate;
	private Long releaseId;
	private String releaseName;
	/**
	 * The is-prefixed field yields the isPlanned() and setPlanned() accessor pair.
	 */
	private boolean isPlanned;
	private boolean isReleaseAdmin;
	private Integer totalActiveTasks;
	private Integer totalTasks;
	private Long artifactGroup2ReqMapId;
	private Integer totalClosedTasks;
	private Long rank;
	private String blogTeam;
	private Long blogTeamId;
	private Long defectPK;
	private String defectId;
	private String defectSummary;
	private String defectStatus;
	/**
	 * java.sql.Timestamp is kept by reference and is mutable, so callers share one instance.
	 */
	private Timestamp lastReadOn;
	private String scheduleStatusDiv;
	private String scheduleStatusColor;
	private Double totalProgress;
	private String currentDate;
	private List scheduleStatusList;
	private Long teamId;
	private String teamName;	
	private Long relType;
	private String relationshipTypeDisplayName;
	private String upstreamText;
	private String downstreamText;
	private String relTypeColorcode;
	private Long blreqPk;
	
	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getCreatedOnStr() {
		return createdOnStr;
	}

	public void setCreatedOnStr(String createdOnStr) {
		this.createdOnStr = createdOnStr;
	}

	public String getCheckInComments() {
		return checkInComments;
	}

	public void setCheckInComments(String checkInComments) {
		this.checkInComments = checkInComments;
	}

	public Boolean getLinkedReqDeleted() {
		return linkedReqDeleted;
	}

	public void setLinkedReqDeleted(Boolean linkedReqDeleted) {
		this.linkedReqDeleted = linkedReqDeleted;
	}

	public Boolean getLinkDeleted() {
		return linkDeleted;
	}

	public void setLinkDeleted(Boolean linkDeleted) {
		this.linkDeleted = linkDeleted;
	}

	public Boolean getCurrentReqVer() {
		return currentReqVer;
	}

	public void setCurrentReqVer(Boolean currentReqVer) {
		this.currentReqVer = currentReqVer;
	}

	public Boolean getIsUnCommittedVer() {
		return isUnCommittedVer;
	}

	public void setIsUnCommittedVer(Boolean isUnCommittedVer) {
		this.isUnCommittedVer = isUnCommittedVer;
	}

	public Boolean getIsWorkingVer() {
		return isWorkingVer;
	}

	public void setIsWorkingVer(Boolean isWorkingVer) {
		this.isWorkingVer = isWorkingVer;
	}

	public Boolean getIsOlderVer() {
		return isOlderVer;
	}

	public void setIsOlderVer(Boolean isOlderVer) {
		this.isOlderVer = isOlderVer;
	}

	public String[] getTaggedLabelsArr() {
		return taggedLabelsArr;
	}

	public void setTaggedLabelsArr(String[] taggedLabelsArr) {
		this.taggedLabelsArr = taggedLabelsArr;
	}

	public boolean isWorkflowStrict() {
		return workflowStrict;
	}

	public void setWorkflowStrict(boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}

	public Long getBkeyPK() {
		return bkeyPK;
	}

	public void setBkeyPK(Long bkeyPK) {
		this.bkeyPK = bkeyPK;
	}

	public String getStateType() {
		return stateType;
	}

	public void setStateType(String stateType) {
		this.stateType = stateType;
	}

	public boolean isSubTypeFlag() {
		return subTypeFlag;
	}

	public void setSubTypeFlag(boolean subTypeFlag) {
		this.subTypeFlag = subTypeFlag;
	}

	/**
	 * Uses the get prefix although the type is primitive boolean.
	 */
	public boolean getHasParentReqType() {
		return hasParentReqType;
	}

	public void setHasParentReqType(boolean hasParentReqType) {
		this.hasParentReqType = hasParentReqType;
	}

	public List getVersionsList() {
		return versionsList;
	}

	public void setVersionsList(List versionsList) {
		this.versionsList = versionsList;
	}

	public Collection getOnCondition() {
		return onCondition;
	}

	public void setOnCondition(Collection onCondition) {
		this.onCondition = onCondition;
	}
	
	/**
	 * @return the estimate
	 */
	public Long getEstimate() {
		return estimate;
	}

	/**
	 * @param estimate the estimate to set
	 */
	public void setEstimate(Long estimate) {
		this.estimate = estimate;
	}

	/**
	 * @return the releaseId
	 */
	public Long getReleaseId() {
		return releaseId;
	}

	/**
	 * @param releaseId the releaseId to set
	 */
	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	/**
	 * @return the releaseName
	 */
	public String getReleaseName() {
		return releaseName;
	}

	/**
	 * @param releaseName the releaseName to set
	 */
	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	/**
	 * @return the isPlanned
	 */
	public boolean isPlanned() {
		return isPlanned;
	}

	/**
	 * @param isPlanned the isPlanned to set
	 */
	public void setPlanned(boolean isPlanned) {
		this.isPlanned = isPlanned;
	}

	/**
	 * @return the isReleaseAdmin
	 */
	public boolean isReleaseAdmin() {
		return isReleaseAdmin;
	}

	/**
	 * @param isReleaseAdmin the isReleaseAdmin to set
	 */
	public void setReleaseAdmin(boolean isReleaseAdmin) {
		this.isReleaseAdmin = isReleaseAdmin;
	}
	
	
	/**
	 * @return the totalActiveTasks
	 */
	public Integer getTotalActiveTasks() {
		return totalActiveTasks;
	}

	/**
	 * @param totalActiveTasks the totalActiveTasks to set
	 */
	public void setTotalActiveTasks(Integer totalActiveTasks) {
		this.totalActiveTasks = totalActiveTasks;
	}

	/**
	 * @return the totalTasks
	 */
	public Integer getTotalTasks() {
		return totalTasks;
	}

	/**
	 * @param totalTasks the totalTasks to set
	 */
	public void setTotalTasks(Integer totalTasks) {
		this.totalTasks = totalTasks;
	}

	/**
	 * @return the artifactGroup2ReqMapId
	 */
	public Long getArtifactGroup2ReqMapId() {
		return artifactGroup2ReqMapId;
	}

	/**
	 * @param artifactGroup2ReqMapId the artifactGroup2ReqMapId to set
	 */
	public void setArtifactGroup2ReqMapId(Long artifactGroup2ReqMapId) {
		this.artifactGroup2ReqMapId = artifactGroup2ReqMapId;
	}

	/**
	 * @return the totalClosedTasks
	 */
	public Integer getTotalClosedTasks() {
		return totalClosedTasks;
	}

	/**
	 * @param totalClosedTasks the totalClosedTasks to set
	 */
	public void setTotalClosedTasks(Integer totalClosedTasks) {
		this.totalClosedTasks = totalClosedTasks;
	}

	/**
	 * @return the rank
	 */
	public Long getRank() {
		return rank;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(Long rank) {
		this.rank = rank;
	}

	/**
	 * @return the blogTeam
	 */
	public String getBlogTeam() {
		return blogTeam;
	}

	/**
	 * @param blogTeam the blogTeam to set
	 */
	public void setBlogTeam(String blogTeam) {
		this.blogTeam = blogTeam;
	}

	/**
	 * @return the blogTeamId
	 */
	public Long getBlogTeamId() {
		return blogTeamId;
	}

	/**
	 * @param blogTeamId the blogTeamId to set
	 */
	public void setBlogTeamId(Long blogTeamId) {
		this.blogTeamId = blogTeamId;
	}

	/**
	 * @return the defectPK
	 */
	public Long getDefectPK() {
		return defectPK;
	}

	/**
	 * @param defectPK the defectPK to set
	 */
	public void setDefectPK(Long defectPK) {
		this.defectPK = defectPK;
	}

	/**
	 * @return the defectId
	 */
	public String getDefectId() {
		return defectId;
	}

	/**
	 * @param defectId the defectId to set
	 */
	public void setDefectId(String defectId) {
		this.defectId = defectId;
	}

	/**
	 * @return the defectSummary
	 */
	public String getDefectSummary() {
		return defectSummary;
	}

	/**
	 * @param defectSummary the defectSummary to set
	 */
	public void setDefectSummary(String defectSummary) {
		this.defectSummary = defectSummary;
	}

	/**
	 * @return the defectStatus
	 */
	public String getDefectStatus() {
		return defectStatus;
	}

	/**
	 * @param defectStatus the defectStatus to set
	 */
	public void setDefectStatus(String defectStatus) {
		this.defectStatus = defectStatus;
	}

	/**
	 * @return the lastReadOn
	 */
	public Timestamp getLastReadOn() {
		return lastReadOn;
	}

	/**
	 * @param lastReadOn the lastReadOn to set
	 */
	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}

	/**
	 * @return the scheduleStatusDiv
	 */
	public String getScheduleStatusDiv() {
		return scheduleStatusDiv;
	}

	/**
	 * @param scheduleStatusDiv the scheduleStatusDiv to set
	 */
	public void setScheduleStatusDiv(String scheduleStatusDiv) {
		this.scheduleStatusDiv = scheduleStatusDiv;
	}

	/**
	 * @return the scheduleStatusColor
	 */
	public String getScheduleStatusColor() {
		return scheduleStatusColor;
	}

	/**
	 * @param scheduleStatusColor the scheduleStatusColor to set
	 */
	public void setScheduleStatusColor(String scheduleStatusColor) {
		this.scheduleStatusColor = scheduleStatusColor;
	}

	/**
	 * @return the totalProgress
	 */
	public Double getTotalProgress() {
		return totalProgress;
	}

	/**
	 * @param totalProgress the totalProgress to set
	 */
	public void setTotalProgress(Double totalProgress) {
		this.totalProgress = totalProgress;
	}

	/**
	 * @return the currentDate
	 */
	public String getCurrentDate() {
		return currentDate;
	}

	/**
	 * @param currentDate the currentDate to set
	 */
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	/**
	 * @return the scheduleStatusList
	 */
	public List getScheduleStatusList() {
		return scheduleStatusList;
	}

	/**
	 * @param scheduleStatusList the scheduleStatusList to set
	 */
	public void setScheduleStatusList(List scheduleStatusList) {
		this.scheduleStatusList = scheduleStatusList;
	}

	/**
	 * @return the teamId
	 */
	public Long getTeamId() {
		return teamId;
	}

	/**
	 * @param teamId the teamId to set
	 */
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	/**
	 * @return the teamName
	 */
	public String getTeamName() {
		return teamName;
	}

	/**
	 * @param teamName the teamName to set
	 */
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public Long getRelType() {
		return relType;
	}

	public void setRelType(Long relType) {
		this.relType = relType;
	}

	public String getRelationshipTypeDisplayName() {
		return relationshipTypeDisplayName;
	}

	public void setRelationshipTypeDisplayName(String relationshipTypeDisplayName) {
		this.relationshipTypeDisplayName = relationshipTypeDisplayName;
	}

	public String getUpstreamText() {
		return upstreamText;
	}

	public void setUpstreamText(String upstreamText) {
		this.upstreamText = upstreamText;
	}

	public String getDownstreamText() {
		return downstreamText;
	}

	public void setDownstreamText(String downstreamText) {
		this.downstreamText = downstreamText;
	}

	public String getRelTypeColorcode() {
		return relTypeColorcode;
	}

	public void setRelTypeColorcode(String relTypeColorcode) {
		this.relTypeColorcode = relTypeColorcode;
	}

	/**
	 * Accessor names capitalize "Req", while the field is spelled blreqPk.
	 */
	public Long getBlReqPk() {
		return blreqPk;
	}

	public void setBlReqPk(Long blreqPk) {
		this.blreqPk = blreqPk;
	}

	
	
}
