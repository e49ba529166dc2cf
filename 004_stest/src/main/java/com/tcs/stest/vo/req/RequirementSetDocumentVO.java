/*
 * Carries one requirement set document: its set id and list of rows, plus the requirement type,
 * alert count, workflow details and transaction ids, requirement and version id lists with
 * filtered counterparts, host and author flags, parent permission, baseline details and
 * linked-type maps. Only setId and data are filled by the constructors and by copy; every other
 * field is set through its own setter. Lists and maps are stored by reference, so a caller's later
 * changes to them show through this object.
 */
package com.tcs.stest.vo.req;

import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RequirementSetDocumentVO implements Serializable {

	private static final long serialVersionUID = 1229009188291131873L;
	
	private Long setId;
	
	private List data;

	private RequirementTypeVO reqType;
	
	/**
	 * Boxed, so null (no count set) stays distinct from zero alerts.
	 */
	private Integer noOfAlerts;
	
	private Long businessKeyPk;
	
	private EntityWorkflowDetailsVO workflowDetails;
	
	private Long workflowTxnId;
	
	private Long currentWorkflowTxnId;
	
	private List reqVersionIds;
	
	/**
	 * Kept beside reqVersionIds; nothing in this class keeps the two lists in step, so whoever
	 * fills one must fill the other.
	 */
	private List filteredReqVersionIds;
	
    private boolean isHost;
    
    private boolean isAuthor;
    
    private PermissionVO parentPermission;
        /**
         * baselineId and baselineIdStr are separate fields; setting one never updates the other.
         */
        private Long baselineId;
        
    private String baselineIdStr;
	
	private String baselineName;
		
	private Map<String, List> linkedReqTypesMap;
	
	private Map linkedReqTypesMasterDataMap;

	private List filteredReqIds;

	private List reqIds;
	/**
	 * Boxed, so null is a third state distinct from false.
	 */
	private Boolean templateStrict;


	/**
	 * The explicit nulls match Java's defaults; every other field is likewise left null or false.
	 */
	public RequirementSetDocumentVO() {
		super();
		this.setId = null;
		this.data = null;
	}
	
	
	
	
	/**
	 * Stores the given list reference as is, so the caller and this object share it; null is
	 * accepted.
	 */
	public RequirementSetDocumentVO(Long setId, List data) {
		super();
		this.setId = setId;
		this.data = data;
	}
	
	/**
	 * Carries over only setId and data, sharing the same list; all other fields keep their
	 * defaults. A null otherBean throws NullPointerException.
	 */
	public RequirementSetDocumentVO(RequirementSetDocumentVO otherBean) {
		this(otherBean.getSetId(), otherBean.getData());
	}
	
	/**
	 * Overwrites only setId and data and leaves every other field on this instance untouched; a
	 * null argument is a no-op.
	 */
	public void copy(RequirementSetDocumentVO otherBean) {
		if (otherBean != null) {
			this.setSetId(otherBean.getSetId());
			this.setData(otherBean.getData());
		}
	}




	public Long getSetId() {
		return setId;
	}




	public void setSetId(Long setId) {
		this.setId = setId;
	}




	public List getData() {
		return data;
	}




	public void setData(List data) {
		this.data = data;
	}




	public RequirementTypeVO getReqType() {
		return reqType;
	}




	public void setReqType(RequirementTypeVO reqType) {
		this.reqType = reqType;
	}




	public Integer getNoOfAlerts() {
		return noOfAlerts;
	}




	public void setNoOfAlerts(Integer noOfAlerts) {
		this.noOfAlerts = noOfAlerts;
	}




	public Long getBusinessKeyPk() {
		return businessKeyPk;
	}




	public void setBusinessKeyPk(Long businessKeyPk) {
		this.businessKeyPk = businessKeyPk;
	}




	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}




	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}




	public Long getWorkflowTxnId() {
		return workflowTxnId;
	}




	public void setWorkflowTxnId(Long workflowTxnId) {
		this.workflowTxnId = workflowTxnId;
	}




	public Long getCurrentWorkflowTxnId() {
		return currentWorkflowTxnId;
	}




	public void setCurrentWorkflowTxnId(Long currentWorkflowTxnId) {
		this.currentWorkflowTxnId = currentWorkflowTxnId;
	}




	public List getReqVersionIds() {
		return reqVersionIds;
	}




	public void setReqVersionIds(List reqVersionIds) {
		this.reqVersionIds = reqVersionIds;
	}




	public List getFilteredReqVersionIds() {
		return filteredReqVersionIds;
	}




	public void setFilteredReqVersionIds(List filteredReqVersionIds) {
		this.filteredReqVersionIds = filteredReqVersionIds;
	}




	/**
	 * Named getIsHost rather than isHost, so JavaBeans introspection reports the property as
	 * isHost; the same holds for getIsAuthor.
	 */
	public boolean getIsHost() {
		return isHost;
	}




	public void setIsHost(boolean isHost) {
		this.isHost = isHost;
	}




	public boolean getIsAuthor() {
		return isAuthor;
	}




	public void setIsAuthor(boolean isAuthor) {
		this.isAuthor = isAuthor;
	}




	public PermissionVO getParentPermission() {
		return parentPermission;
	}




	public void setParentPermission(PermissionVO parentPermission) {
		this.parentPermission = parentPermission;
	}




	public Long getBaselineId() {
		return baselineId;
	}




	public void setBaselineId(Long baselineId) {
		this.baselineId = baselineId;
	}




	public String getBaselineIdStr() {
		return baselineIdStr;
	}




	public void setBaselineIdStr(String baselineIdStr) {
		this.baselineIdStr = baselineIdStr;
	}




	public String getBaselineName() {
		return baselineName;
	}




	public void setBaselineName(String baselineName) {
		this.baselineName = baselineName;
	}




	public Map<String, List> getLinkedReqTypesMap() {
		return linkedReqTypesMap;
	}




	public void setLinkedReqTypesMap(Map<String, List> linkedReqTypesMap) {
		this.linkedReqTypesMap = linkedReqTypesMap;
	}




	public Map getLinkedReqTypesMasterDataMap() {
		return linkedReqTypesMasterDataMap;
	}




	public void setLinkedReqTypesMasterDataMap(
			Map linkedReqTypesMasterDataMap) {
		this.linkedReqTypesMasterDataMap = linkedReqTypesMasterDataMap;
	}




	public List getFilteredReqIds() {
		return filteredReqIds;
	}




	public void setFilteredReqIds(List filteredReqIds) {
		this.filteredReqIds = filteredReqIds;
	}




	public List getReqIds() {
		return reqIds;
	}




	public void setReqIds(List reqIds) {
		this.reqIds = reqIds;
	}

	public Boolean getTemplateStrict() {
		return templateStrict;
	}

	public void setTemplateStrict(Boolean templateStrict) {
		this.templateStrict = templateStrict;
	}
}
