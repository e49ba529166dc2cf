/*
 * Serializable parameter bundle for a search: a collection of workflow details, a user id, an
 * entity map, a project id, a generic instance map and an entity-type string. The copy constructor
 * and copy() transfer workflowDetails, userId and entityMap by reference. projectId,
 * genericInstanceMap and entityTypeDomainValue are not copied by either path.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class SearchParamsVO implements Serializable{

	private static final long serialVersionUID = 2231946649121369003L;

	/**
	 * Nulls two fields; entityMap and the remaining fields also start null by default.
	 */
	public SearchParamsVO() {
		workflowDetails = null;
		userId = null;
	}
	
	/**
	 * Leaves entityMap null; the three-argument form sets it at construction.
	 */
	public SearchParamsVO(Collection workflowDetails, String userId){
		this.workflowDetails = workflowDetails;
		this.userId = userId;
	}
	
	public SearchParamsVO(Collection workflowDetails, String userId, Map entityMap){
		this.workflowDetails = workflowDetails;
		this.userId = userId;
		this.entityMap = entityMap;
	}
	
	/**
	 * Throws NullPointerException on a null otherBean, since its getters run before any check.
	 */
	public SearchParamsVO(SearchParamsVO otherBean) {
		this(otherBean.getWorkflowDetails(), otherBean.getUserId(), otherBean.getEntityMap());
	}
	
	public void copy(SearchParamsVO otherBean) {
		if (otherBean != null) {
			
			this.setWorkflowDetails(otherBean.getWorkflowDetails());
			
			this.setUserId(otherBean.getUserId());
			
			this.setEntityMap(otherBean.getEntityMap());
		}
	}
	
	
	private Collection workflowDetails;
	private String userId;
	private Map entityMap;
	private Long projectId;
	
	private Map genericInstanceMap;
    /**
     * Package-private, so classes in the same package can read or assign it directly, bypassing
     * the accessors.
     */
    String entityTypeDomainValue;


	public Long getProjectId() {
		return projectId;
	}
	
	public void setProjectId(Long value) {
		projectId = value;
	}
	
	public Collection getWorkflowDetails() {
		return this.workflowDetails;
	}
	public void setWorkflowDetails(Collection workflowDetails) {
		this.workflowDetails = workflowDetails;
	}
	public String getUserId() {
		return this.userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Map getEntityMap() {
		return this.entityMap;
	}
	public void setEntityMap(Map entityMap) {
		this.entityMap = entityMap;
	}
	public Map getGenericInstanceMap() {
		return this.genericInstanceMap;
	}
	public void setGenericInstanceMap(Map genericInstanceMap) {
		this.genericInstanceMap = genericInstanceMap;
	}
	

	/**
	 *  Holds the entity type.
	 */
	
	public String getEntityTypeDomainValue() {
		return entityTypeDomainValue;
	}

	public void setEntityTypeDomainValue(String entityTypeDomainValue) {
		this.entityTypeDomainValue = entityTypeDomainValue;
	}


}
