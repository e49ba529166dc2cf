/*
 * A serializable tree-node value object that extends TreeNodeVO with requirement, test case,
 * version, workflow, linked-requirement, baseline and e-signature data, held in plain fields
 * behind getters and setters. Status, version number and folder type are overridden accessors that
 * read and write fields declared here. The full constructor hands the thirteen tree-node arguments
 * to the superclass and stores six more locally; the copy constructor and copy() carry over only
 * that same constructor-level set. Every other field keeps its own value or default until set
 * directly.
 */
package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.TreeNodeVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Because the class is Serializable, Java serialization of an instance also writes every
 * non-transient field it reaches, so each object placed in these fields (lists, maps and nested
 * VOs) must itself be serializable or writing fails with NotSerializableException.
 */
public class RtTreeNodeVO extends TreeNodeVO implements Serializable{
	private static final long serialVersionUID = -637317279414184342L;
	private String priority;
	private String status;
	private Long versionId;
	private String versionNo;
	private String linkType;
	private String folderType;
	private RequirementTypeVO requirementType;
	private String tcaseEntityType;
	private String statusPk;
	private String createdBy;
	private Long createdOn;
	private String createdOnFormattedStr;
	private String  baselineId;
	
	public String getBaselineId() {
		return baselineId;
	}

	public void setBaselineId(String baselineId) {
		this.baselineId = baselineId;
	}

	public String getCreatedOnFormattedStr() {
		return createdOnFormattedStr;
	}

	public void setCreatedOnFormattedStr(String createdOnFormattedStr) {
		this.createdOnFormattedStr = createdOnFormattedStr;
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

	public String getStatusPk() {
		return statusPk;
	}

	public void setStatusPk(String statusPk) {
		this.statusPk = statusPk;
	}

	public String getTcaseEntityType() {
		return tcaseEntityType;
	}

	public void setTcaseEntityType(String tcaseEntityType) {
		this.tcaseEntityType = tcaseEntityType;
	}

	public RequirementTypeVO getRequirementType() {
		return requirementType;
	}

	public void setRequirementType(RequirementTypeVO requirementType) {
		this.requirementType = requirementType;
	}

	/**
	 * Overrides the superclass accessor so it returns the folderType field of this class, and
	 * setFolderType below writes that same field; versionNo and status follow the same pattern
	 * further down.
	 */
	@Override
	public String getFolderType() {
		return folderType;
	}

	@Override
	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	@Override
	public String getVersionNo() {
		return versionNo;
	}

	@Override
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}
	/**
	 * Set only through the full constructor, copy() or setAutomationType; the no-arg constructor
	 * leaves it null.
	 */
	private String automationType;
	
	
	/**
	 * Leaves every field declared here at its Java default (null for object references, false for
	 * primitive booleans), except executableFlag, which its initializer sets to "N".
	 */
	public RtTreeNodeVO() {
		super();
	}
	
	/**
	 * Create an instance with the specified properties.
	 *
	 * @param id
	 * @param draggable
	 * @param expanded
	 * @param leaf
	 * @param children
	 * @param text
	 * @param expandable
	 * @param customNodeType
	 * @param iconCls
	 * @param allowDrag
	 * @param domainValue
	 * @param entityType
	 * @param sequence
	 * @param priority
	 * @param status
	 * @param versionId
	 * @param versionNo
	 * @param tcaseEntityType
	 * @param automationType
	 */
	public RtTreeNodeVO(String id, boolean draggable, boolean expanded,
            boolean leaf, Collection children, String text, boolean expandable,
            String customNodeType, String iconCls, boolean allowDrag, String domainValue,
            String entityType, Integer sequence, String priority, String status,
            Long versionId, String versionNo, String tcaseEntityType, String automationType) {
		// The first thirteen arguments go to TreeNodeVO in the same order they are received, so
		// swapping any two same-typed parameters, such as id and text, would silently misassign
		// them. The last six are stored here, and all remaining fields keep their defaults.
		super(id, draggable, expanded, leaf, children, text, expandable, customNodeType, iconCls, allowDrag, domainValue, entityType, sequence);
		this.priority = priority;
		this.status = status;
		this.versionId = versionId;
		this.versionNo = versionNo;
		this.tcaseEntityType = tcaseEntityType;
		this.automationType = automationType;
	}
	
	/**
	 * Create an instance with properties from another bean.
	 *
	 * @param otherBean
	 */
	public RtTreeNodeVO(RtTreeNodeVO otherBean) {
		// All nineteen arguments are read from otherBean before this(...) runs, so a null
		// otherBean throws NullPointerException and no instance is created. Fields outside the
		// constructor set start at their defaults in the new object; for example, executableFlag
		// is "N" even when otherBean holds "Y".
		this(otherBean.getId(), otherBean.isDraggable(), otherBean.isExpanded(), otherBean.isLeaf(), otherBean.getChildren(), otherBean.getText(), otherBean.isExpandable(), otherBean.getCustomNodeType(), otherBean.getIconCls(),otherBean.isAllowDrag(), otherBean.getDomainValue(), otherBean.getEntityType(), otherBean.getSequence(), otherBean.getPriority(), otherBean.getStatus(), otherBean.getVersionId(), otherBean.getVersionNo(), otherBean.getTcaseEntityType(), otherBean.getAutomationType());
	}
	
	/**
	 * Set all the properties on this instance to
	 * the same values as those on the other bean.
	 *
	 * @param otherBean
	 */
	public void copy(RtTreeNodeVO otherBean) {
		// Unlike the copy constructor, a null argument is tolerated: the method returns without
		// touching any field.
		if(otherBean != null) {
			// Only these eighteen properties are overwritten. The linked-requirement, workflow,
			// baseline, e-signature and other later fields, as well as executableFlag, keep
			// whatever this instance already held.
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
			this.setPriority(otherBean.getPriority());
			// this.setStatus and this.setVersionNo dispatch to the overrides in this class, so the
			// values land in the fields declared here.
			this.setStatus(otherBean.getStatus());
			this.setVersionId(otherBean.getVersionId());
			this.setVersionNo(otherBean.getVersionNo());
			this.setTcaseEntityType(otherBean.getTcaseEntityType());
			this.setAutomationType(otherBean.getAutomationType());
		}
	}
	
	public String getAutomationType() {
		return automationType;
	}
	public void setAutomationType(String automationType) {
		this.automationType = automationType;
	}
	/**
	 * Initialized to "N", so getExecutableFlag returns "N" rather than null until
	 * setExecutableFlag is called. The constructors and copy() never change it.
	 */
	private String executableFlag="N";
	private Long reqPk;
	private String testable;
	private String systemCreated;
	private String caseId;
	private String  reqId ;
	
	private String statusType;
	
	
	private EntityWorkflowDetailsVO workflowDetails;
	
	/**
	 * A Boolean wrapper, so it has three states: null when never set, true or false. A caller that
	 * unboxes getWorkflowStrict() into a primitive boolean throws NullPointerException in the null
	 * case. The other Boolean fields below behave the same way.
	 */
	private Boolean workflowStrict;

	public void setWorkflowStrict(Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}
	
	/**
	 * This is used to set the EntityWorkflowDetailsVO object
	 * @param workflowDetails
	 */
	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}
	
	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}
	
	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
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

	/**
	 * Requirement master data, held by reference next to testCaseMasterDataVO; nothing in this
	 * class keeps the two consistent with each other or with reqPk.
	 */
	private ReqMasterDataVO reqMasterDataVO;
	
	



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

	/**
	 * This is to set the test case id of a requirement's linked test case.
	 * @param caseId
	 */
	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}


	public ReqMasterDataVO getReqMasterDataVO() {
		return reqMasterDataVO;
	}

	
	public String getCaseId() {
		return caseId;
	}


	public void setReqMasterDataVO(ReqMasterDataVO reqMasterDataVO) {
		this.reqMasterDataVO = reqMasterDataVO;
	}  
	

	/**
	 * Returns the wrapper unchanged, including null when setWorkflowStrict was never called.
	 */
	public Boolean getWorkflowStrict(){
		return workflowStrict;
	}
	
	private Long businessKeyId;
	

	public Long getBusinessKeyId() {
		return businessKeyId;
	}


	public void setBusinessKeyId(Long businessKeyId) {
		this.businessKeyId = businessKeyId;
	}


	/**
	 * This is the reference to the test case's MasterDataVO.
	 */
	private TestCaseMasterDataVO testCaseMasterDataVO;

	
	public TestCaseMasterDataVO getTestCaseMasterDataVO() {
		return testCaseMasterDataVO;
	}


	public void setTestCaseMasterDataVO(TestCaseMasterDataVO testCaseMasterDataVO) {
		this.testCaseMasterDataVO = testCaseMasterDataVO;
	}

	public String getExecutableFlag() {
		return executableFlag;
	}


	public void setExecutableFlag(String executableFlag) {
		this.executableFlag = executableFlag;
	}
	
	private Long linkedReqVerId;
	

	public Long getLinkedReqVerId() {
		return linkedReqVerId;
	}


	
	
	public void setLinkedReqVerId(Long linkedReqVerId) {
		this.linkedReqVerId = linkedReqVerId;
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


	/**
	 * The backing fields for the reqTypeIcon and linkedReqId accessors above; Java allows field
	 * declarations after the methods that use them.
	 */
	private String reqTypeIcon;
	private String linkedReqId;
	
	private String linkedReqTypeDispName;

	public String getLinkedReqTypeDispName() {
		return linkedReqTypeDispName;
	}


	public void setLinkedReqTypeDispName(String linkedReqTypeDispName) {
		this.linkedReqTypeDispName = linkedReqTypeDispName;
	}
	
	/**
	 * Nullable Boolean flags paired with the linked-requirement fields. Each flag is set
	 * independently, so null means it was never assigned, not false.
	 */
	private Boolean currentReqVer;
	private Boolean linkDeleted;
	private String checkInComments;	
	private String linkedReqCheckInComments;	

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
	
	private String linkedReqVersionNo;
	private String linkedReqPriority;
	private String linkedReqStatus;
	private Boolean linkedReqDeleted;
	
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
	
	/**
	 * A raw ArrayList, so element types are not checked at compile time and readers must cast each
	 * element themselves. activeReqTypeList, baselineState and reqTypesMasterDataMap are raw in
	 * the same way.
	 */
	private ArrayList allRequirementTypes;
	public ArrayList getAllRequirementTypes() {
		return allRequirementTypes;
	}


	public void setAllRequirementTypes(ArrayList allRequirementTypes) {
		this.allRequirementTypes = allRequirementTypes;
	}
   
	/**
	 * The map values are raw Lists. The keys are Strings, but nothing here restricts which keys
	 * appear or whether any value is null.
	 */
	private Map<String, List> allLinkedTypes;
	private List activeReqTypeList;

	public Map<String, List> getAllLinkedTypes() {
		return allLinkedTypes;
	}


	public void setAllLinkedTypes(Map<String, List> allLinkedTypes) {
		this.allLinkedTypes = allLinkedTypes;
	}

	

	public List getActiveReqTypeList() {
		return activeReqTypeList;
	}


	public void setActiveReqTypeList(List activeReqTypeList) {
		this.activeReqTypeList = activeReqTypeList;
	}

	private Long baselineStateId;
	private String docId;
	private String docType;
	private String esignatureText;
	/**
	 * A Character wrapper, so getEsignatureFlag may return null when the flag was never set.
	 * Unboxing that null into a char throws NullPointerException.
	 */
	private Character esignatureFlag;
	/**
	 * A primitive boolean, so it starts as false and can never be null, unlike the nearby Boolean
	 * and Character fields.
	 */
	private boolean skipEsignForStatus;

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

    /**
     * A separate field from businessKeyId and linkedReqBkeyPK; no code here derives one from
     * another, so each must be set explicitly.
     */
    private Long bkeyPK;
	private String stateType;	
	private List baselineState;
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


	public List getBaselineState() {
		return baselineState;
	}


	public void setBaselineState(List baselineState) {
		this.baselineState = baselineState;
	}

	private Boolean linkedReqWorkflowStrict;
	private Long linkedReqBkeyPK;
	private String linkedReqStateType;
	/**
	 * Held as a DomainValueVO object rather than a String like linkedReqStatus, and set
	 * independently of it through setLreqStatus.
	 */
	private DomainValueVO lreqStatus;
	
	/**
	 * A raw HashMap, so neither key nor value types are checked at compile time, and callers must
	 * cast what they read from it.
	 */
	private HashMap reqTypesMasterDataMap;
	private Boolean subTypeFlag;
	private Boolean templateStrict;
	/**
	 * The accessor pair is named getIsMandatory and setIsMandatory, so bean-based tools that
	 * derive property names from accessors see the property as isMandatory rather than mandatory.
	 */
	private Boolean isMandatory;
	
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


	/**
	 * @return the reqTypesMasterDataMap
	 */
	public HashMap getReqTypesMasterDataMap() {
		return reqTypesMasterDataMap;
	}


	/**
	 * @param reqTypesMasterDataMap the reqTypesMasterDataMap to set
	 */
	public void setReqTypesMasterDataMap(HashMap reqTypesMasterDataMap) {
		this.reqTypesMasterDataMap = reqTypesMasterDataMap;
	}


   


	/**
	 * @return the subTypeFlag
	 */
	public Boolean getSubTypeFlag() {
		return subTypeFlag;
	}


	/**
	 * @param subTypeFlag the subTypeFlag to set
	 */
	public void setSubTypeFlag(Boolean subTypeFlag) {
		this.subTypeFlag = subTypeFlag;
	}


	/**
	 * @return the templateStrict
	 */
	public Boolean getTemplateStrict() {
		return templateStrict;
	}


	/**
	 * @param templateStrict the templateStrict to set
	 */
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
	 * A primitive boolean with the getter named getHasParentReqType rather than
	 * isHasParentReqType; it defaults to false when never set.
	 */
	private boolean hasParentReqType;
	 
	  public boolean getHasParentReqType() {
			return hasParentReqType;
		}


		public void setHasParentReqType(boolean hasParentReqType) {
			this.hasParentReqType = hasParentReqType;
		}
		

	  /**
	   * The Long wrapper lets null mean that no value has been set, separately from linkedReqVerId
	   * and reqPk.
	   */
	  private Long  linkedBlReqPK;

	public Long getLinkedBlReqPK() {
			return linkedBlReqPK;
		}


		public void setLinkedBlReqPK(Long linkedBlReqPK) {
			this.linkedBlReqPK = linkedBlReqPK;
		}
		
		/**
		 * Nullable like the other Boolean flags. A node built by either constructor or filled by
		 * copy() has null here until setTraceability is called.
		 */
		private Boolean traceability;

		public Boolean getTraceability() {
			return traceability;
		}

		public void setTraceability(Boolean traceability) {
			this.traceability = traceability;
		}
		
		/**
		 * Nullable Boolean. Neither constructor nor copy() assigns it, so it is null until
		 * setModel is called.
		 */
		private Boolean model;

		public Boolean getModel() {
			return model;
		}

		public void setModel(Boolean model) {
			this.model = model;
		}

		
}
