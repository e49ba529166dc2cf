/*
 * Bundles search inputs: workflow details, the requesting user id, an entity map, a project id, a
 * generic instance map and an entity type domain value. The three-argument constructor, the copy
 * constructor and copy move only workflowDetails, userId and entityMap. The other three fields are
 * filled only by their setters.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class SearchParamsVO implements Serializable {
	private static final long serialVersionUID = 2231946649121369003L;
	private Collection workflowDetails;
	private String userId;
	private Map entityMap;
	private Long projectId;
	private Map genericInstanceMap;
	/**
	 * Package access: classes in com.tcs.stest.vo can reach this field directly.
	 */
	String entityTypeDomainValue;
	
	public SearchParamsVO(){		
		workflowDetails=null;		
		userId=null;
	}
	
	/**
	 * Leaves entityMap null; use the three-argument form or setEntityMap when a map is needed.
	 */
	public SearchParamsVO(Collection workflowDetails,String userId){
		this.workflowDetails=workflowDetails;		
		this.userId=userId;
	}
	
	public SearchParamsVO(Collection workflowDetails,String userId,Map entityMap){
		this.workflowDetails=workflowDetails;		
		this.userId=userId;
		this.entityMap=entityMap;
	}
	
	/**
	 * A null argument throws NullPointerException; the workflow collection and entity map are
	 * shared by reference with the source.
	 */
	public SearchParamsVO(SearchParamsVO searchParamsVO){
		this(searchParamsVO.getWorkflowDetails(),searchParamsVO.getUserId(),searchParamsVO.getEntityMap());
	}
	
	/**
	 * Ignores null; projectId, genericInstanceMap and entityTypeDomainValue of this object are
	 * left as they were.
	 */
	public void copy(SearchParamsVO searchParamsVO){
		if(searchParamsVO!=null){
			setWorkflowDetails(searchParamsVO.getWorkflowDetails());			
			setUserId(searchParamsVO.getUserId());
			setEntityMap(searchParamsVO.getEntityMap());
		}
	}
	
	public Collection getWorkflowDetails(){
		return workflowDetails;
	}
	
	public void setWorkflowDetails(Collection workflowDetails){
		this.workflowDetails=workflowDetails;
	}
	
	public String getUserId(){
		return userId;
	}
	
	public void setUserId(String userId){
		this.userId=userId;
	}
	
	public Map getEntityMap() {
		return entityMap;
	}
	
	public void setEntityMap(Map entityMap) {
		this.entityMap = entityMap;
	}
	
	public Long getProjectId() {
		return projectId;
	}
	
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	/**
	 * @return the genericInstanceMap
	 */
	public Map getGenericInstanceMap() {
		return genericInstanceMap;
	}
	/**
	 * @param genericInstanceMap the genericInstanceMap to set
	 */
	public void setGenericInstanceMap(Map genericInstanceMap) {
		this.genericInstanceMap = genericInstanceMap;
	}
	public String getEntityTypeDomainValue() {
		return entityTypeDomainValue;
	}
	public void setEntityTypeDomainValue(String entityTypeDomainValue) {
		this.entityTypeDomainValue = entityTypeDomainValue;
	}
	
}
