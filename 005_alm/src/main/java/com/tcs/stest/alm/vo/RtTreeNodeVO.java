/*
 * A serializable value holder for one tree node: TreeNodeVO supplies the basic node properties,
 * and this class adds dozens more, each read and written through a plain getter and setter pair.
 * Only the two constructors and copy() fill several fields at once, and they cover the 13
 * superclass values plus the six fields priority, status, versionId, versionNo, tcaseEntityType
 * and automationType. Every other field is filled one setter at a time by callers. No method
 * checks or changes a value, and getters hand back the stored reference itself, so lists, maps and
 * other mutable objects are shared with whoever set or read them.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.req.ReqRelationshipVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class RtTreeNodeVO extends TreeNodeVO implements Serializable {
	/**
	 * Instances written with this id can be read back only by a class declaring the same value, so
	 * changing it makes earlier serialized nodes unreadable; adding new fields while leaving the
	 * id alone keeps them readable.
	 */
	private static final long serialVersionUID = -637317279414184342L;
	
	/**
	 * Implicitly calls the superclass no-arg constructor, so TreeNodeVO must keep one. Object
	 * fields start null, primitive booleans false, and executableFlag "N".
	 */
	public RtTreeNodeVO() {
		
	}

	/**
	 * The first 13 arguments go to the superclass in the same order, and the last six are stored
	 * here; no argument is checked, so nulls are kept as given, and every field not listed keeps
	 * its default.
	 */
	public RtTreeNodeVO(String id, boolean draggable, boolean expanded, boolean leaf,
			Collection children, String text, boolean expandable,
			String customNodeType, String iconCls, boolean allowDrag,
			String domainValue, String entityType, Integer sequence,
			String priority, String status, Long versionId, String versionNo,String tcaseEntityType,String automationType) {
		// The order must match the superclass parameters exactly. Several neighbours share a type,
		// so swapping draggable and expanded, or text and customNodeType, still compiles but
		// silently mislabels the node.
		super(id, draggable, expanded, leaf, children, text, expandable,
				customNodeType, iconCls, allowDrag, domainValue, entityType,
				sequence);
		this.priority = priority;
		this.status = status;	
		this.versionId = versionId;
		this.versionNo = versionNo;		
		this.tcaseEntityType = tcaseEntityType;
		this.automationType = automationType;
	}
	
	/**
	 * Delegates to the 19-argument constructor, so only those values carry over. blogSummary,
	 * rank, the link counts, the linked-requirement details and the rest start at their defaults,
	 * not the source's values. A null otherBean throws NullPointerException at the first getter
	 * call.
	 */
	public RtTreeNodeVO(RtTreeNodeVO otherBean) {
		this(otherBean.getId(), otherBean.isDraggable(), otherBean
				.isExpanded(), otherBean.isLeaf(), otherBean.getChildren(),
				otherBean.getText(), otherBean.isExpandable(), otherBean
						.getCustomNodeType(), otherBean.getIconCls(), otherBean
						.isAllowDrag(), otherBean.getDomainValue(), otherBean
						.getEntityType(), otherBean.getSequence(), otherBean
						.getPriority(), otherBean.getStatus(), otherBean
						.getVersionId(), otherBean.getVersionNo(),otherBean.getTcaseEntityType(),otherBean.getAutomationType());
	}

	/**
	 * Overwrites this existing instance in place and silently does nothing when given null.
	 * Eighteen values are copied, but sequence is not among them, so this node keeps its own
	 * sequence; fields not listed also keep this node's current values instead of being reset.
	 */
	public void copy(RtTreeNodeVO otherBean) {
		if (otherBean != null) {
			 this.setId(otherBean.getId());
			 this.setDraggable(otherBean.isDraggable());
			 this.setExpanded(otherBean.isExpanded());
			 this.setLeaf(otherBean.isLeaf());
			 this.setChildren(otherBean.getChildren());
			 this.setText(otherBean.getText());
			 this.setExpandable(otherBean.isExpandable());
			 this.setCustomNodeType(otherBean.getCustomNodeType());
			 this.setIconCls(otherBean.getIconCls());
			 this.setAllowDrag(otherBean.isAllowDrag());
			 this.setDomainValue(otherBean.getDomainValue());
			 this.setEntityType(otherBean.getEntityType());
			 // These six are the subclass fields, the same set the 19-argument constructor fills;
			 // the superclass sequence is skipped between setEntityType and here.
			 this.setPriority(otherBean.getPriority());
			 this.setStatus(otherBean.getStatus());
			 this.setVersionId(otherBean.getVersionId());
			 this.setVersionNo(otherBean.getVersionNo());
			 this.setTcaseEntityType(otherBean.getTcaseEntityType());
			 this.setAutomationType(otherBean.getAutomationType());
		}
	}
	/*******************************************************
	 * Fields
	 *******************************************************/
	private String priority;
	/**
	 * status, statusPk, statusType and lreqStatus are separate fields, and setting one never
	 * updates the others.
	 */
	private String status; 
	private String blogSummary;
	private Long rank;
	private Long versionId;
	private String blogId;
	private Long blogPk;
	private String versionNo;
	private String linkType;
	private String folderType;
	private RequirementTypeVO requirementType;
	private String tcaseEntityType;	
	/**
	 * for count of TTT and TPC
	 */
	private Long testToTestCount;
	private Long testToPreCondCount;
	private Long testToDefectCount;
	private Long testToReqCount;
	private Long reqToReqCount;
	private Long reqToDefectCount;
	private Long reqToTestCount;
	
	private String statusPk;
	
	private String createdBy;
	
	/**
	 * createdOn and createdOnFormattedStr are independent, and setCreatedOn does not refresh the
	 * formatted string, so a caller changing one must set the other to keep them matching.
	 */
	private Long createdOn;
	
	private String createdOnFormattedStr;
	// Baseline Details
	private String baselineId; 
	private String automationType;
	/*******************************************************
	 * Getters and Setters
	 *******************************************************/
	
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBlogSummary() {
		return blogSummary;
	}

	public void setBlogSummary(String blogSummary) {
		this.blogSummary = blogSummary;
	}

	public Long getRank() {
		return rank;
	}

	public void setRank(Long rank) {
		this.rank = rank;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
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

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getFolderType() {
		return folderType;
	}

	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}

	public RequirementTypeVO getRequirementType() {
		return requirementType;
	}

	public void setRequirementType(RequirementTypeVO requirementType) {
		this.requirementType = requirementType;
	}

	public String getTcaseEntityType() {
		return tcaseEntityType;
	}

	public void setTcaseEntityType(String tcaseEntityType) {
		this.tcaseEntityType = tcaseEntityType;
	}

	public Long getTestToTestCount() {
		return testToTestCount;
	}

	public void setTestToTestCount(Long testToTestCount) {
		this.testToTestCount = testToTestCount;
	}

	public Long getTestToPreCondCount() {
		return testToPreCondCount;
	}

	public void setTestToPreCondCount(Long testToPreCondCount) {
		this.testToPreCondCount = testToPreCondCount;
	}

	public Long getTestToDefectCount() {
		return testToDefectCount;
	}

	public void setTestToDefectCount(Long testToDefectCount) {
		this.testToDefectCount = testToDefectCount;
	}

	public Long getTestToReqCount() {
		return testToReqCount;
	}

	public void setTestToReqCount(Long testToReqCount) {
		this.testToReqCount = testToReqCount;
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

	public String getStatusPk() {
		return statusPk;
	}

	public void setStatusPk(String statusPk) {
		this.statusPk = statusPk;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Long createdOn) {
		this.createdOn = createdOn;
	}

	public String getCreatedOnFormattedStr() {
		return createdOnFormattedStr;
	}

	public void setCreatedOnFormattedStr(String createdOnFormattedStr) {
		this.createdOnFormattedStr = createdOnFormattedStr;
	}

	public String getBaselineId() {
		return baselineId;
	}

	public void setBaselineId(String baselineId) {
		this.baselineId = baselineId;
	}

	public String getAutomationType() {
		return automationType;
	}

	public void setAutomationType(String automationType) {
		this.automationType = automationType;
	}

	/**
	 * The initializer runs in every constructor, just after the superclass constructor returns, so
	 * a new node always reports "N" until setExecutableFlag is called; that setter accepts null as
	 * well.
	 */
	private String executableFlag = "N";
	private Long reqPk;
	private String testable;
	private String systemCreated;
	private String caseId;
	private String reqId;
	private String statusType;
	private com.tcs.stest.base.vo.EntityWorkflowDetailsVO workflowDetails;
	/**
	 * Boolean wrappers such as this one have three states: null, true and false. A caller testing
	 * one directly in an if unboxes it and throws NullPointerException while it is still null.
	 */
	private Boolean workflowStrict;
	
	//Baseline Details
	private Long businessKeyId;
	private com.tcs.stest.alm.vo.req.ReqMasterDataVO reqMasterDataVO;
	private com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO testCaseMasterDataVO;
	
	//LINKED REQUIREMENT DETAILS
	private Long linkedReqVerId;
	private Long linkedReqPk;
	private String reqTypeIcon;
	private String linkedReqId;
	private String linkedReqTypeDispName;
	private Boolean currentReqVer;
	private Boolean linkDeleted;
	private String checkInComments;
	private String linkedReqCheckInComments;
	private String linkedReqVersionNo;
	private String linkedReqPriority;
	private String linkedReqStatus;
	private Boolean linkedReqDeleted;
	/**
	 * Raw ArrayList with an unchecked element type. The getter returns this same list, so a caller
	 * adding to it changes what every other holder of this node sees.
	 */
	private java.util.ArrayList allRequirementTypes;
	/**
	 * Keys are Strings and values are raw Lists; the map is stored and returned by reference, not
	 * copied.
	 */
	private java.util.Map<String, java.util.List> allLinkedTypes;
	private java.util.List activeReqTypeList;
	private Long baselineStateId;
	private String docId;
	private String docType;
	private String esignatureText;
	private Character esignatureFlag;
	/**
	 * A primitive, so it reads false until set, unlike the Boolean fields nearby, which read null.
	 */
	private boolean skipEsignForStatus;
	private Long bkeyPK;
	private String stateType;
	private java.util.List baselineState;
	private Boolean linkedReqWorkflowStrict;
	private Long linkedReqBkeyPK;
	private String linkedReqStateType;
	private DomainValueVO lreqStatus;
	/**
	 * Typed as HashMap, so the setter accepts only HashMap or a subclass of it; a TreeMap, for
	 * example, will not compile here.
	 */
	private java.util.HashMap reqTypesMasterDataMap;
	private Boolean subTypeFlag;
	
	private Boolean templateStrict;
	/**
	 * Its getter getIsMandatory makes the bean property name isMandatory, not mandatory, for any
	 * code that binds properties by name.
	 */
	private Boolean isMandatory;
	/**
	 * A primitive boolean with a get-prefixed getter, so its bean property name is
	 * hasParentReqType.
	 */
	private boolean hasParentReqType;
	private Long linkedBlReqPK;
	private Boolean traceability;
	
	private Boolean model;
	
	private Long teamId;
	/**
	 * Timestamp is mutable and stored by reference, so changing the object after setLastReadOn
	 * also changes this node's value.
	 */
	private java.sql.Timestamp lastReadOn;
	private boolean draftedBacklog;
	private Long sprintId;
	private Long totalChildBlogCount;
	/**
	 * Exposed through isClaimable and setClaimable, so its bean property name is claimable,
	 * without the is.
	 */
	private boolean isClaimable;
	private ReqRelationshipVO reqRelationshipVO;
	/**
	 * fromRelType and toRelType are both keyed by Long with raw ArrayList values, and they are set
	 * separately, so one may be filled while the other is null.
	 */
	private Map<Long, ArrayList> fromRelType;
	private Map<Long, ArrayList> toRelType;
	private Long releaseId;
	private String releaseName;
	private String ownerId;
	private String ownerName;
	private String acceptanceCriteria;
	private String description;
	/**
	 * Public, so code can assign it directly as well as through setTaggedWorkspaceName; both paths
	 * write the same field.
	 */
	public String taggedWorkspaceName;
	
	/**
	 * A primitive, so every new node reads false until setReadOnly is called.
	 */
	private boolean readOnly;
	
	private String sprintStatusStateType;
	
	
	public String getExecutableFlag() {
		return executableFlag;
	}
	public void setExecutableFlag(String executableFlag) {
		this.executableFlag = executableFlag;
	}
	public Long getReqPk() {
		return reqPk;
	}
	public void setReqPk(Long reqPk) {
		this.reqPk = reqPk;
	}
	public String getTestable() {
		return testable;
	}
	public void setTestable(String testable) {
		this.testable = testable;
	}
	public String getSystemCreated() {
		return systemCreated;
	}
	public void setSystemCreated(String systemCreated) {
		this.systemCreated = systemCreated;
	}
	public String getCaseId() {
		return caseId;
	}
	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}
	public String getReqId() {
		return reqId;
	}
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
	public String getStatusType() {
		return statusType;
	}
	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}
	public com.tcs.stest.base.vo.EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}
	public void setWorkflowDetails(com.tcs.stest.base.vo.EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}
	/**
	 * Returns the wrapper unchanged, so a caller may receive null.
	 */
	public Boolean getWorkflowStrict() {
		return workflowStrict;
	}
	public void setWorkflowStrict(Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}
	public Long getBusinessKeyId() {
		return businessKeyId;
	}
	public void setBusinessKeyId(Long businessKeyId) {
		this.businessKeyId = businessKeyId;
	}
	public com.tcs.stest.alm.vo.req.ReqMasterDataVO getReqMasterDataVO() {
		return reqMasterDataVO;
	}
	public void setReqMasterDataVO(com.tcs.stest.alm.vo.req.ReqMasterDataVO reqMasterDataVO) {
		this.reqMasterDataVO = reqMasterDataVO;
	}
	public com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO getTestCaseMasterDataVO() {
		return testCaseMasterDataVO;
	}
	public void setTestCaseMasterDataVO(com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO testCaseMasterDataVO) {
		this.testCaseMasterDataVO = testCaseMasterDataVO;
	}
	public Long getLinkedReqVerId() {
		return linkedReqVerId;
	}
	public void setLinkedReqVerId(Long linkedReqVerId) {
		this.linkedReqVerId = linkedReqVerId;
	}
	public Long getLinkedReqPk() {
		return linkedReqPk;
	}
	public void setLinkedReqPk(Long linkedReqPk) {
		this.linkedReqPk = linkedReqPk;
	}
	public String getReqTypeIcon() {
		return reqTypeIcon;
	}
	public void setReqTypeIcon(String reqTypeIcon) {
		this.reqTypeIcon = reqTypeIcon;
	}
	public String getLinkedReqId() {
		return linkedReqId;
	}
	public void setLinkedReqId(String linkedReqId) {
		this.linkedReqId = linkedReqId;
	}
	public String getLinkedReqTypeDispName() {
		return linkedReqTypeDispName;
	}
	public void setLinkedReqTypeDispName(String linkedReqTypeDispName) {
		this.linkedReqTypeDispName = linkedReqTypeDispName;
	}
	public Boolean getCurrentReqVer() {
		return currentReqVer;
	}
	public void setCurrentReqVer(Boolean currentReqVer) {
		this.currentReqVer = currentReqVer;
	}
	public Boolean getLinkDeleted() {
		return linkDeleted;
	}
	public void setLinkDeleted(Boolean linkDeleted) {
		this.linkDeleted = linkDeleted;
	}
	public String getCheckInComments() {
		return checkInComments;
	}
	public void setCheckInComments(String checkInComments) {
		this.checkInComments = checkInComments;
	}
	public String getLinkedReqCheckInComments() {
		return linkedReqCheckInComments;
	}
	public void setLinkedReqCheckInComments(String linkedReqCheckInComments) {
		this.linkedReqCheckInComments = linkedReqCheckInComments;
	}
	public String getLinkedReqVersionNo() {
		return linkedReqVersionNo;
	}
	public void setLinkedReqVersionNo(String linkedReqVersionNo) {
		this.linkedReqVersionNo = linkedReqVersionNo;
	}
	public String getLinkedReqPriority() {
		return linkedReqPriority;
	}
	public void setLinkedReqPriority(String linkedReqPriority) {
		this.linkedReqPriority = linkedReqPriority;
	}
	public String getLinkedReqStatus() {
		return linkedReqStatus;
	}
	public void setLinkedReqStatus(String linkedReqStatus) {
		this.linkedReqStatus = linkedReqStatus;
	}
	public Boolean getLinkedReqDeleted() {
		return linkedReqDeleted;
	}
	public void setLinkedReqDeleted(Boolean linkedReqDeleted) {
		this.linkedReqDeleted = linkedReqDeleted;
	}
	public java.util.ArrayList getAllRequirementTypes() {
		return allRequirementTypes;
	}
	public void setAllRequirementTypes(java.util.ArrayList allRequirementTypes) {
		this.allRequirementTypes = allRequirementTypes;
	}
	public java.util.Map<String, java.util.List> getAllLinkedTypes() {
		return allLinkedTypes;
	}
	public void setAllLinkedTypes(java.util.Map<String, java.util.List> allLinkedTypes) {
		this.allLinkedTypes = allLinkedTypes;
	}
	public java.util.List getActiveReqTypeList() {
		return activeReqTypeList;
	}
	public void setActiveReqTypeList(java.util.List activeReqTypeList) {
		this.activeReqTypeList = activeReqTypeList;
	}
	public Long getBaselineStateId() {
		return baselineStateId;
	}
	public void setBaselineStateId(Long baselineStateId) {
		this.baselineStateId = baselineStateId;
	}
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public String getDocType() {
		return docType;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	public String getEsignatureText() {
		return esignatureText;
	}
	public void setEsignatureText(String esignatureText) {
		this.esignatureText = esignatureText;
	}
	/**
	 * A Character wrapper, null until set, so comparing it with == against a char literal unboxes
	 * it and throws NullPointerException while it is null.
	 */
	public Character getEsignatureFlag() {
		return esignatureFlag;
	}
	public void setEsignatureFlag(Character esignatureFlag) {
		this.esignatureFlag = esignatureFlag;
	}
	public boolean isSkipEsignForStatus() {
		return skipEsignForStatus;
	}
	public void setSkipEsignForStatus(boolean skipEsignForStatus) {
		this.skipEsignForStatus = skipEsignForStatus;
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
	public java.util.List getBaselineState() {
		return baselineState;
	}
	public void setBaselineState(java.util.List baselineState) {
		this.baselineState = baselineState;
	}
	public Boolean getLinkedReqWorkflowStrict() {
		return linkedReqWorkflowStrict;
	}
	public void setLinkedReqWorkflowStrict(Boolean linkedReqWorkflowStrict) {
		this.linkedReqWorkflowStrict = linkedReqWorkflowStrict;
	}
	public Long getLinkedReqBkeyPK() {
		return linkedReqBkeyPK;
	}
	public void setLinkedReqBkeyPK(Long linkedReqBkeyPK) {
		this.linkedReqBkeyPK = linkedReqBkeyPK;
	}
	public String getLinkedReqStateType() {
		return linkedReqStateType;
	}
	public void setLinkedReqStateType(String linkedReqStateType) {
		this.linkedReqStateType = linkedReqStateType;
	}
	public DomainValueVO getLreqStatus() {
		return lreqStatus;
	}
	public void setLreqStatus(DomainValueVO lreqStatus) {
		this.lreqStatus = lreqStatus;
	}
	public java.util.HashMap getReqTypesMasterDataMap() {
		return reqTypesMasterDataMap;
	}
	public void setReqTypesMasterDataMap(java.util.HashMap reqTypesMasterDataMap) {
		this.reqTypesMasterDataMap = reqTypesMasterDataMap;
	}
	public Boolean getSubTypeFlag() {
		return subTypeFlag;
	}
	public void setSubTypeFlag(Boolean subTypeFlag) {
		this.subTypeFlag = subTypeFlag;
	}
	public Boolean getTemplateStrict() {
		return templateStrict;
	}
	public void setTemplateStrict(Boolean templateStrict) {
		this.templateStrict = templateStrict;
	}
	public Boolean getIsMandatory() {
		return isMandatory;
	}
	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}
	/**
	 * Uses get instead of is on a primitive boolean; both forms are valid JavaBeans getters for a
	 * boolean.
	 */
	public boolean getHasParentReqType() {
		return hasParentReqType;
	}
	public void setHasParentReqType(boolean hasParentReqType) {
		this.hasParentReqType = hasParentReqType;
	}
	public Long getLinkedBlReqPK() {
		return linkedBlReqPK;
	}
	public void setLinkedBlReqPK(Long linkedBlReqPK) {
		this.linkedBlReqPK = linkedBlReqPK;
	}
	public Boolean getTraceability() {
		return traceability;
	}
	public void setTraceability(Boolean traceability) {
		this.traceability = traceability;
	}
	
	public Boolean getModel() {
		return model;
	}
	public void setModel(Boolean model) {
		this.model = model;
	}
	public Long getTeamId() {
		return teamId;
	}
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	public java.sql.Timestamp getLastReadOn() {
		return lastReadOn;
	}
	public void setLastReadOn(java.sql.Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}
	public boolean isDraftedBacklog() {
		return draftedBacklog;
	}
	public void setDraftedBacklog(boolean draftedBacklog) {
		this.draftedBacklog = draftedBacklog;
	}
	public Long getSprintId() {
		return sprintId;
	}
	public void setSprintId(Long sprintId) {
		this.sprintId = sprintId;
	}
	
	public Long getTotalChildBlogCount() {
		return totalChildBlogCount;
	}
	public void setTotalChildBlogCount(Long totalChildBlogCount) {
		this.totalChildBlogCount = totalChildBlogCount;
	}
	
	public boolean isClaimable() {
		return isClaimable;
	}
	/**
	 * The parameter shadows the field of the same name, so the this qualifier is what makes the
	 * assignment reach the field.
	 */
	public void setClaimable(boolean isClaimable) {
		this.isClaimable = isClaimable;
	}
	
	public ReqRelationshipVO getReqRelationshipVO() {
		return reqRelationshipVO;
	}
	public void setReqRelationshipVO(ReqRelationshipVO reqRelationshipVO) {
		this.reqRelationshipVO = reqRelationshipVO;
	}
	/**
	 * Returns the stored map itself, so callers can add or remove entries in place.
	 */
	public Map<Long, ArrayList> getFromRelType() {
		return fromRelType;
	}
	public void setFromRelType(Map<Long, ArrayList> fromRelType) {
		this.fromRelType = fromRelType;
	}
	public Map<Long, ArrayList> getToRelType() {
		return toRelType;
	}
	public void setToRelType(Map<Long, ArrayList> toRelType) {
		this.toRelType = toRelType;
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
	public String getAcceptanceCriteria() {
		return acceptanceCriteria;
	}
	public void setAcceptanceCriteria(String acceptanceCriteria) {
		this.acceptanceCriteria = acceptanceCriteria;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTaggedWorkspaceName() {
		return taggedWorkspaceName;
	}
	public void setTaggedWorkspaceName(String taggedWorkspaceName) {
		this.taggedWorkspaceName = taggedWorkspaceName;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	public String getSprintStatusStateType() {
		return sprintStatusStateType;
	}
	/**
	 * Plain assignment with no check, like every setter here, so null or any string is stored as
	 * given.
	 */
	public void setSprintStatusStateType(String sprintStatusStateType){
		this.sprintStatusStateType = sprintStatusStateType;
	}
	
	
}
