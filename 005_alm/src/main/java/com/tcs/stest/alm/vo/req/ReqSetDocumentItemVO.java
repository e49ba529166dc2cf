/*
 * Holds one item of a requirement-set document as a mutable value object. It carries the item's
 * identity, its place in the hierarchy, the requirement's status and priority, lock and check-in
 * state, linked-item ids, tree-grid position fields and planning data such as owner, rank and
 * releases. Apart from compareTo, every member is a plain getter or setter that stores or returns
 * the value as given, without checks or copying. compareTo orders items by their dotted hierarchy
 * number, so a list of these objects can be sorted into document order. Setters are independent of
 * each other, so fields that describe the same thing (a parent object and a parent id, a timestamp
 * and its formatted text) only agree if callers set both.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements raw Comparable, so Collections.sort or Arrays.sort on these items uses compareTo
 * below. Any other object passed in fails with a ClassCastException.
 */
public class ReqSetDocumentItemVO implements Comparable
{
	/**
	 * The pattern uses a 12-hour clock with an AM/PM marker, so a time of 14:05 appears as "02:05
	 * PM". SimpleDateFormat is not thread-safe, and each instance gets its own formatter.
	 */
	private SimpleDateFormat timeFormat=new SimpleDateFormat("dd/MM/yyyy hh:mm a");
	private String id;
	private String name;
	private String customNodeType;
	private String folderType;
	private String sequenceNo;
	private String description;
	/**
	 * A dotted sequence of integer segments such as "1.2.10". compareTo parses this value, so
	 * every segment must be a whole number.
	 */
	private String hierarchyNo;
	private String nodePath;
	private String changeIndicator;
	private String parentDocumentItemId;
	/**
	 * Stored separately from parentDocumentItemId. Neither setter updates the other, so callers
	 * must keep both in step.
	 */
	private ReqSetDocumentItemVO parentDocumentItem;
	private PermissionVO rbacPermission;
	/**
	 * Set explicitly to false, which is also the default for a boolean field.
	 */
	private boolean hasKeyword=false;
	private String reqId;
	private Long reqPk;
	private String reqVersionId;
	private Long statusPK;
	private Long priorityPK;
	private String status;
	private String statusColor;
	private String reqPriority;
	private String priorityColor;
	private RequirementTypeVO reqType;
	private String versionNo;
	private String teamName;
	private String[] taggedLabelsArr;
	/**
	 * Raw map that starts empty, so the getter returns a usable map until the setter replaces it.
	 * The setter stores the reference it is given, including null.
	 */
	private Map customFieldDataVOMap=new HashMap();
	private boolean lockedByMe;
	private boolean lockedByOther;
	private boolean draftedByMe;
	private String lockedByUserId;
	private String lockedByUserName;
	private boolean inBaselineState;
	private String checkedInByUserId;
	private String checkedInBy;
	/**
	 * The raw timestamp. The display text lives in checkedInTimeFormattedStr, and setting one does
	 * not change the other.
	 */
	private Timestamp checkedInTime;
	private String checkedInTimeFormattedStr;
	private String checkInComments;
	/**
	 * These link-id and label fields are plain strings stored exactly as set, with no parsing or
	 * splitting in this class.
	 */
	private String linkedTraceOutsIdsStr;
	private String linkedTraceInsIdsStr;
	private String linkedTcasesIdsStr;
	private String linkedDefectsIdsStr;
	private String linkedDocumentsIdsStr;
	private String labelsStr;
	/**
	 * Package-private, unlike the other fields, so classes in the same package can read or write
	 * it without the accessors.
	 */
	Long projectId;
	private boolean linkedRequirement;
	private String linkedReqId;
	private Long linkedReqPk;
	private EntityCustomFieldVO entityCustomFieldVO;
	private boolean deleted;
	private boolean reqDeleted;
	private boolean reqVerDeleted;
	private String linkedAs;
	/**
	 * These four flags use the Boolean wrapper and default to null, not false. Unboxing them in a
	 * condition throws a NullPointerException when unset.
	 */
	private Boolean currentReqVer;
	private Boolean workingVersionLinked;
	private Boolean uncommittedVersionLinked;
	private Boolean draftedByOther;
	private boolean subTypeFlag;
	private Long parentReqVersionId;
	private boolean linkedReqTextItem;
	/**
	 * Also a Boolean wrapper, so it can be null as well as true or false.
	 */
	private Boolean blankFlag;
	private Long parentId;
	private String itemAction;
	private boolean hasAlert;
	private Long blReqPK;
	private Long srcFolderPk;
	private String comparisonResult;
	/**
	 * These four underscore-named fields describe a node's position in a flat tree listing: its
	 * id, depth, parent id and leaf flag. _level and _is_leaf are primitives and default to 0 and
	 * false.
	 */
	private Long _id;
	private int _level;
	private Long _parent;
	private boolean _is_leaf;
	private boolean hasNextSibling;
	private boolean hasNextSiblingsWithData;
	private boolean hasChildrenWithData;
	private String changedName;
	private String changedDescription;
	private String parentHierarchyNo;
	private String firstParentHierarchyNo;
	private String firstParentName;
	private String esignatureText;
	private String esignatureFlag;
	private boolean skipEsignForStatus;
	private boolean workflowStrict;
	/**
	 * A wrapper, so three states are possible: null when unset, true or false.
	 */
	private Boolean isMandatory;
	private Long linkedBlReqPK;
	private String acceptanceCriteria;
	private Long estimate;
	private DomainValueVO itemType;
	private AppUserVO owner;
	private Long rank;
	private ReleaseVO plannedRelease;
	private ReleaseVO plannedReleaseLevel2;
	
	/**
	 * Raw lists whose element type is not fixed here. The setters store the caller's list itself.
	 */
	private List attachmentLocation;
	private List screenshotLocation;
	private Long teamId;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCustomNodeType() {
		return customNodeType;
	}
	public void setCustomNodeType(String customNodeType) {
		this.customNodeType = customNodeType;
	}
	public String getFolderType() {
		return folderType;
	}
	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}
	public String getSequenceNo() {
		return sequenceNo;
	}
	public void setSequenceNo(String sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getHierarchyNo() {
		return hierarchyNo;
	}
	public void setHierarchyNo(String hierarchyNo) {
		this.hierarchyNo = hierarchyNo;
	}
	public String getNodePath() {
		return nodePath;
	}
	public void setNodePath(String nodePath) {
		this.nodePath = nodePath;
	}
	public String getChangeIndicator() {
		return changeIndicator;
	}
	public void setChangeIndicator(String changeIndicator) {
		this.changeIndicator = changeIndicator;
	}
	public String getParentDocumentItemId() {
		return parentDocumentItemId;
	}
	public void setParentDocumentItemId(String parentDocumentItemId) {
		this.parentDocumentItemId = parentDocumentItemId;
	}
	public ReqSetDocumentItemVO getParentDocumentItem() {
		return parentDocumentItem;
	}
	public void setParentDocumentItem(ReqSetDocumentItemVO parentDocumentItem) {
		this.parentDocumentItem = parentDocumentItem;
	}
	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}
	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}
	public boolean isHasKeyword() {
		return hasKeyword;
	}
	public void setHasKeyword(boolean hasKeyword) {
		this.hasKeyword = hasKeyword;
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
	public String getReqVersionId() {
		return reqVersionId;
	}
	public void setReqVersionId(String reqVersionId) {
		this.reqVersionId = reqVersionId;
	}
	public Long getStatusPK() {
		return statusPK;
	}
	public void setStatusPK(Long statusPK) {
		this.statusPK = statusPK;
	}
	public Long getPriorityPK() {
		return priorityPK;
	}
	public void setPriorityPK(Long priorityPK) {
		this.priorityPK = priorityPK;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusColor() {
		return statusColor;
	}
	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}
	public String getReqPriority() {
		return reqPriority;
	}
	public void setReqPriority(String reqPriority) {
		this.reqPriority = reqPriority;
	}
	public String getPriorityColor() {
		return priorityColor;
	}
	public void setPriorityColor(String priorityColor) {
		this.priorityColor = priorityColor;
	}
	public RequirementTypeVO getReqType() {
		return reqType;
	}
	public void setReqType(RequirementTypeVO reqType) {
		this.reqType = reqType;
	}
	
	public String getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	/**
	 * Returns the stored array itself. Changes a caller makes to its elements show up in this
	 * object.
	 */
	public String[] getTaggedLabelsArr() {
		return taggedLabelsArr;
	}
	public void setTaggedLabelsArr(String[] taggedLabelsArr) {
		this.taggedLabelsArr = taggedLabelsArr;
	}
	/**
	 * Returns the live map, so entries the caller adds or removes change this item's custom-field
	 * data.
	 */
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}
	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}
	public boolean isLockedByMe() {
		return lockedByMe;
	}
	public void setLockedByMe(boolean lockedByMe) {
		this.lockedByMe = lockedByMe;
	}
	public boolean isLockedByOther() {
		return lockedByOther;
	}
	public void setLockedByOther(boolean lockedByOther) {
		this.lockedByOther = lockedByOther;
	}
	public boolean isDraftedByMe() {
		return draftedByMe;
	}
	public void setDraftedByMe(boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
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
	public boolean isInBaselineState() {
		return inBaselineState;
	}
	public void setInBaselineState(boolean inBaselineState) {
		this.inBaselineState = inBaselineState;
	}
	public String getCheckedInByUserId() {
		return checkedInByUserId;
	}
	public void setCheckedInByUserId(String checkedInByUserId) {
		this.checkedInByUserId = checkedInByUserId;
	}
	public String getCheckedInBy() {
		return checkedInBy;
	}
	public void setCheckedInBy(String checkedInBy) {
		this.checkedInBy = checkedInBy;
	}
	public Timestamp getCheckedInTime() {
		return checkedInTime;
	}
	public void setCheckedInTime(Timestamp checkedInTime) {
		this.checkedInTime = checkedInTime;
	}
	public String getCheckedInTimeFormattedStr() {
		return checkedInTimeFormattedStr;
	}
	public void setCheckedInTimeFormattedStr(String checkedInTimeFormattedStr) {
		this.checkedInTimeFormattedStr = checkedInTimeFormattedStr;
	}
	public String getCheckInComments() {
		return checkInComments;
	}
	public void setCheckInComments(String checkInComments) {
		this.checkInComments = checkInComments;
	}
	public String getLinkedTraceOutsIdsStr() {
		return linkedTraceOutsIdsStr;
	}
	public void setLinkedTraceOutsIdsStr(String linkedTraceOutsIdsStr) {
		this.linkedTraceOutsIdsStr = linkedTraceOutsIdsStr;
	}
	public String getLinkedTraceInsIdsStr() {
		return linkedTraceInsIdsStr;
	}
	public void setLinkedTraceInsIdsStr(String linkedTraceInsIdsStr) {
		this.linkedTraceInsIdsStr = linkedTraceInsIdsStr;
	}
	public String getLinkedTcasesIdsStr() {
		return linkedTcasesIdsStr;
	}
	public void setLinkedTcasesIdsStr(String linkedTcasesIdsStr) {
		this.linkedTcasesIdsStr = linkedTcasesIdsStr;
	}
	public String getLinkedDefectsIdsStr() {
		return linkedDefectsIdsStr;
	}
	public void setLinkedDefectsIdsStr(String linkedDefectsIdsStr) {
		this.linkedDefectsIdsStr = linkedDefectsIdsStr;
	}
	public String getLinkedDocumentsIdsStr() {
		return linkedDocumentsIdsStr;
	}
	public void setLinkedDocumentsIdsStr(String linkedDocumentsIdsStr) {
		this.linkedDocumentsIdsStr = linkedDocumentsIdsStr;
	}
	public String getLabelsStr() {
		return labelsStr;
	}
	public void setLabelsStr(String labelsStr) {
		this.labelsStr = labelsStr;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public boolean isLinkedRequirement() {
		return linkedRequirement;
	}
	public void setLinkedRequirement(boolean linkedRequirement) {
		this.linkedRequirement = linkedRequirement;
	}
	public String getLinkedReqId() {
		return linkedReqId;
	}
	public void setLinkedReqId(String linkedReqId) {
		this.linkedReqId = linkedReqId;
	}
	public Long getLinkedReqPk() {
		return linkedReqPk;
	}
	public void setLinkedReqPk(Long linkedReqPk) {
		this.linkedReqPk = linkedReqPk;
	}
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}
	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	public boolean isDeleted() {
		return deleted;
	}
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	public boolean isReqDeleted() {
		return reqDeleted;
	}
	public void setReqDeleted(boolean reqDeleted) {
		this.reqDeleted = reqDeleted;
	}
	public boolean isReqVerDeleted() {
		return reqVerDeleted;
	}
	public void setReqVerDeleted(boolean reqVerDeleted) {
		this.reqVerDeleted = reqVerDeleted;
	}
	public String getLinkedAs() {
		return linkedAs;
	}
	public void setLinkedAs(String linkedAs) {
		this.linkedAs = linkedAs;
	}
	/**
	 * The Boolean wrappers use get-prefixed accessors, while primitive booleans use is-prefixed
	 * ones. Bean tools that rely on these names see both forms.
	 */
	public Boolean getCurrentReqVer() {
		return currentReqVer;
	}
	public void setCurrentReqVer(Boolean currentReqVer) {
		this.currentReqVer = currentReqVer;
	}
	public Boolean getWorkingVersionLinked() {
		return workingVersionLinked;
	}
	public void setWorkingVersionLinked(Boolean workingVersionLinked) {
		this.workingVersionLinked = workingVersionLinked;
	}
	public Boolean getUncommittedVersionLinked() {
		return uncommittedVersionLinked;
	}
	public void setUncommittedVersionLinked(Boolean uncommittedVersionLinked) {
		this.uncommittedVersionLinked = uncommittedVersionLinked;
	}
	public Boolean getDraftedByOther() {
		return draftedByOther;
	}
	public void setDraftedByOther(Boolean draftedByOther) {
		this.draftedByOther = draftedByOther;
	}
	public boolean isSubTypeFlag() {
		return subTypeFlag;
	}
	public void setSubTypeFlag(boolean subTypeFlag) {
		this.subTypeFlag = subTypeFlag;
	}
	
	public Long getParentReqVersionId() {
		return parentReqVersionId;
	}
	public void setParentReqVersionId(Long parentReqVersionId) {
		this.parentReqVersionId = parentReqVersionId;
	}
	public boolean isLinkedReqTextItem() {
		return linkedReqTextItem;
	}
	public void setLinkedReqTextItem(boolean linkedReqTextItem) {
		this.linkedReqTextItem = linkedReqTextItem;
	}
	public Boolean getBlankFlag() {
		return blankFlag;
	}
	public void setBlankFlag(Boolean blankFlag) {
		this.blankFlag = blankFlag;
	}
	public Long getParentId() {
		return parentId;
	}
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	public String getItemAction() {
		return itemAction;
	}
	public void setItemAction(String itemAction) {
		this.itemAction = itemAction;
	}
	public boolean isHasAlert() {
		return hasAlert;
	}
	public void setHasAlert(boolean hasAlert) {
		this.hasAlert = hasAlert;
	}
	
	// Orders items by their dotted hierarchy number, segment by segment;
	// when one number is a prefix of the other, the shorter one comes first.
	public int compareTo(Object obj) {
		// The argument is cast without a type or null check. Passing null throws a
		// NullPointerException at obj2.getHierarchyNo() below.
		ReqSetDocumentItemVO obj2=(ReqSetDocumentItemVO)obj;
		String[] obj1HierarchyNos = null;
		String[] obj2HierarchyNos = null;
		
		// A null hierarchy number leaves this array null, which later makes the whole comparison
		// return 0.
		if(getHierarchyNo() != null){
			// Dots are swapped for commas before splitting because String.split takes a regular
			// expression, in which an unescaped '.' matches any character. Commas already in the
			// text also act as separators. split drops trailing empty strings, so "1.2." yields
			// the two segments 1 and 2.
			String hierarchyNoStr1 = getHierarchyNo().replace('.', ',');
			obj1HierarchyNos = hierarchyNoStr1.split(",");
		}
		
		if(obj2.getHierarchyNo() != null){
			String hierarchyNoStr2= obj2.getHierarchyNo().replace('.', ',');
			obj2HierarchyNos = hierarchyNoStr2.split(",");
		}
		
		// Stays 0 when either hierarchy number is null, or when both have the same segments and
		// the same length. Two such items count as equal when sorted.
		int result = 0;
		if((obj1HierarchyNos != null) && (obj2HierarchyNos != null)){
			int len1 = 0;
			int len2 = 0;
			// len1 is the segment count of the longer number and len2 that of the shorter. The
			// loop can then run the full longer length and still detect when the shorter one runs
			// out.
			if(obj1HierarchyNos.length >= obj2HierarchyNos.length){
				len1 = obj1HierarchyNos.length;
				len2 = obj2HierarchyNos.length;
			}else{
				len1 = obj2HierarchyNos.length;
				len2 = obj1HierarchyNos.length;
			}

			// Walks the segments from left to right and stops at the first segment that differs,
			// or when the shorter number is used up.
			for(int i =0; i <len1; i++ ){
				// The shorter number is a prefix of the longer one once every shared segment
				// matched. Example: "1.2" against "1.2.3" gives len1 = 3 and len2 = 2. At i = 2
				// the first array has 2 elements, fewer than 3, so result is -1 and the parent
				// sorts before its child.
				if (i >= len2) {
					if(obj1HierarchyNos.length > obj2HierarchyNos.length){
						result = 1;
					}else {
						result = -1;
		            }
					break;
		        }

		        // Segments are compared as integers, not as text, so "1.2.10" sorts after "1.2.9":
		        // at index 2, 10 > 9 gives 1. Text order would put "10" first. An empty or
		        // non-numeric segment, as in "1..2" or "1.a", makes Integer.valueOf throw a
		        // NumberFormatException.
		        if(Integer.valueOf(obj1HierarchyNos[i]) > Integer.valueOf(obj2HierarchyNos[i])) {
		            result = 1;
		            break;
		        }else if (Integer.valueOf(obj1HierarchyNos[i]) < Integer.valueOf(obj2HierarchyNos[i])) {
		            result = -1;
		            break;
		        }

			}
		}
		// Returns 1, -1 or 0. When this is non-null and the other is null, or the reverse, the
		// result is still 0.
		return result;
	}
	
	public Long getBlReqPK() {
		return blReqPK;
	}
	public void setBlReqPK(Long blReqPK) {
		this.blReqPK = blReqPK;
	}
	
	public Long getSrcFolderPk() {
		return srcFolderPk;
	}
	public void setSrcFolderPk(Long srcFolderPk) {
		this.srcFolderPk = srcFolderPk;
	}
	public String getComparisonResult() {
		return comparisonResult;
	}
	public void setComparisonResult(String comparisonResult) {
		this.comparisonResult = comparisonResult;
	}
	
	/**
	 * These accessors keep the underscore names of their fields, so bean-style property names
	 * derived from them also start with an underscore.
	 */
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
	 * Returns the primitive flag, which is false unless set.
	 */
	public boolean is_is_leaf() {
		return _is_leaf;
	}
	public void set_is_leaf(boolean _is_leaf) {
		this._is_leaf = _is_leaf;
	}
	public boolean isHasNextSibling() {
		return hasNextSibling;
	}
	public void setHasNextSibling(boolean hasNextSibling) {
		this.hasNextSibling = hasNextSibling;
	}
	public boolean isHasNextSiblingsWithData() {
		return hasNextSiblingsWithData;
	}
	public void setHasNextSiblingsWithData(boolean hasNextSiblingsWithData) {
		this.hasNextSiblingsWithData = hasNextSiblingsWithData;
	}
	
	public boolean isHasChildrenWithData() {
		return hasChildrenWithData;
	}
	public void setHasChildrenWithData(boolean hasChildrenWithData) {
		this.hasChildrenWithData = hasChildrenWithData;
	}
	public String getChangedName() {
		return changedName;
	}
	public void setChangedName(String changedName) {
		this.changedName = changedName;
	}
	public String getChangedDescription() {
		return changedDescription;
	}
	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}
	public String getParentHierarchyNo() {
		return parentHierarchyNo;
	}
	public void setParentHierarchyNo(String parentHierarchyNo) {
		this.parentHierarchyNo = parentHierarchyNo;
	}
	public String getFirstParentHierarchyNo() {
		return firstParentHierarchyNo;
	}
	public void setFirstParentHierarchyNo(String firstParentHierarchyNo) {
		this.firstParentHierarchyNo = firstParentHierarchyNo;
	}
	public String getFirstParentName() {
		return firstParentName;
	}
	public void setFirstParentName(String firstParentName) {
		this.firstParentName = firstParentName;
	}
	
	public String getEsignatureText() {
		return esignatureText;
	}
	public void setEsignatureText(String esignatureText) {
		this.esignatureText = esignatureText;
	}
	public String getEsignatureFlag() {
		return esignatureFlag;
	}
	public void setEsignatureFlag(String esignatureFlag) {
		this.esignatureFlag = esignatureFlag;
	}
	public boolean isSkipEsignForStatus() {
		return skipEsignForStatus;
	}
	public void setSkipEsignForStatus(boolean skipEsignForStatus) {
		this.skipEsignForStatus = skipEsignForStatus;
	}
	
	public boolean isWorkflowStrict() {
		return workflowStrict;
	}
	public void setWorkflowStrict(boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}
	
	public Boolean getIsMandatory() {
		return isMandatory;
	}
	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}
	public Long getLinkedBlReqPK() {
		return linkedBlReqPK;
	}
	public void setLinkedBlReqPK(Long linkedBlReqPK) {
		this.linkedBlReqPK = linkedBlReqPK;
	}
	public String getAcceptanceCriteria() {
		return acceptanceCriteria;
	}
	public void setAcceptanceCriteria(String acceptanceCriteria) {
		this.acceptanceCriteria = acceptanceCriteria;
	}
	public Long getEstimate() {
		return estimate;
	}
	public void setEstimate(Long estimate) {
		this.estimate = estimate;
	}
	public DomainValueVO getItemType() {
		return itemType;
	}
	public void setItemType(DomainValueVO itemType) {
		this.itemType = itemType;
	}
	public AppUserVO getOwner() {
		return owner;
	}
	public void setOwner(AppUserVO owner) {
		this.owner = owner;
	}
	public Long getRank() {
		return rank;
	}
	public void setRank(Long rank) {
		this.rank = rank;
	}
	/**
	 * Two separate release references, each set on its own. Nothing here links the second-level
	 * release to the first.
	 */
	public ReleaseVO getPlannedRelease() {
		return plannedRelease;
	}
	public void setPlannedRelease(ReleaseVO plannedRelease) {
		this.plannedRelease = plannedRelease;
	}
	public ReleaseVO getPlannedReleaseLevel2() {
		return plannedReleaseLevel2;
	}
	public void setPlannedReleaseLevel2(ReleaseVO plannedReleaseLevel2) {
		this.plannedReleaseLevel2 = plannedReleaseLevel2;
	}
	/**
	 * Returns the stored list itself, or null if never set, since this field has no initial value.
	 */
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
	 * A numeric team id kept apart from teamName. Setting one does not change the other.
	 */
	public Long getTeamId() {
		return teamId;
	}
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	
	
}
