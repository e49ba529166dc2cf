/*
 * Bundles a requirement set's document contents with its type, workflow, permission, baseline and
 * linked-type data, as a serializable bean of plain accessors. Only the set id and data list pass
 * through the two-argument constructor, the copy constructor and copy(); every other field keeps
 * its default of null or false, or the target's current value in copy(). Lists and maps are stored
 * and returned by reference, so the caller and the bean share them.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RequirementSetDocumentVO implements Serializable {
	
	/**
	 * Fixed serialization identifier; changing it makes previously written streams fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1229009188291131873L;
	
	/*
	 * Fields
	 */
	private Long setId;

	private List data;
	
	private RequirementTypeVO reqType;
	
	/**
	 * Boxed, so it is null until set rather than 0.
	 */
	private Integer noOfAlerts;
	
	private Long businessKeyPk;
	
	private EntityWorkflowDetailsVO workflowDetails;
	
	private Long workflowTxnId;
	
	private Long currentWorkflowTxnId;
	
	/**
	 * These three version-id lists, like the three requirement-id lists below, are independent raw
	 * lists; nothing here ties their contents together.
	 */
	private List reqVersionIds;
	
	private List filteredReqVersionIds;

	private List allReqVersionIds;
	
	/**
	 * Primitive flags default to false; their accessors getIsHost and getIsAuthor give the bean
	 * property names isHost and isAuthor.
	 */
	private boolean isHost;
	
	private boolean isAuthor;
	
	private PermissionVO parentPermission;		
	
	/**
	 * baselineId, baselineIdStr and baselineName are set separately; no accessor keeps the id and
	 * its string form in step.
	 */
	private Long baselineId;
	
	private String baselineIdStr;
	
	private String baselineName;
	
	/**
	 * Typed as String keys to raw lists, while the master-data map below is fully raw, so its keys
	 * and values are unchecked.
	 */
	private Map<String,List> linkedReqTypesMap;
	
	private Map linkedReqTypesMasterDataMap;
	
	private List filteredReqIds;
	
	private List reqIds;
	
	private List allReqIds;	
	
	private Boolean templateStrict;

    /*
     *
     * Accessors and mutators 
     */
    
    public RequirementSetDocumentVO() {
        setId = null;
		data = null;
    }
    
	public RequirementSetDocumentVO(Long setId, List data) {
        this.setId = setId;
        this.data = data;
    }
    
    public RequirementSetDocumentVO(RequirementSetDocumentVO otherBean)
    {
    	// Reads otherBean directly, so a null argument throws NullPointerException, whereas copy()
    	// returns quietly on null; the data list is shared, not duplicated.
    	this(otherBean.getSetId(), otherBean.getData());
    }
    
    public void copy(RequirementSetDocumentVO otherBean){
    	if(otherBean != null)
    	{
    		this.setSetId(otherBean.getSetId());
    		// Leaves reqType, workflow, baseline, id lists and all other fields on this bean
    		// unchanged.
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

	public List getAllReqVersionIds() {
		return allReqVersionIds;
	}

	public void setAllReqVersionIds(List allReqVersionIds) {
		this.allReqVersionIds = allReqVersionIds;
	}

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

	public Map<String,List> getLinkedReqTypesMap() {
		return linkedReqTypesMap;
	}

	public void setLinkedReqTypesMap(Map<String,List> linkedReqTypesMap) {
		this.linkedReqTypesMap = linkedReqTypesMap;
	}

	public Map getLinkedReqTypesMasterDataMap() {
		return linkedReqTypesMasterDataMap;
	}

	public void setLinkedReqTypesMasterDataMap(Map linkedReqTypesMasterDataMap) {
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

	public List getAllReqIds() {
		return allReqIds;
	}

	public void setAllReqIds(List allReqIds) {
		this.allReqIds = allReqIds;
	}

	public Boolean getTemplateStrict() {
		return templateStrict;
	}

	public void setTemplateStrict(Boolean templateStrict) {
		this.templateStrict = templateStrict;
	}
}
