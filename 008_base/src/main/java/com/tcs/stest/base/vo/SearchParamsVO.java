/*
 * Gathers search inputs: a collection of workflow details, a user id, an entity map, a project id,
 * a generic instance map and an entity-type domain value string. Only the first three pass through
 * the three-argument constructor, the copy constructor and copy(). Project id, the generic
 * instance map and the domain value string stay unset on a copy.
 */
package com.tcs.stest.base.vo;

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
	 * Package-private, so code in the same package can read or change it without using the
	 * accessors.
	 */
	String entityTypeDomainValue;

	/**
	 * This constructor and the two-argument one leave entityMap null; only the three-argument form
	 * sets it.
	 */
	public SearchParamsVO() {
        workflowDetails = null;
        userId = null;
    }

	public SearchParamsVO(Collection workflowDetails, String userId) {
        this.workflowDetails = workflowDetails;
        this.userId = userId;
    }
	
	public SearchParamsVO(Collection workflowDetails, String userId, Map entityMap) {
        this.workflowDetails = workflowDetails;
        this.userId = userId;
		this.entityMap = entityMap;
    }

	/**
	 * Throws NullPointerException for a null otherBean, whereas copy() simply skips it.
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

	public Collection getWorkflowDetails() {
		return workflowDetails;
	}

	public void setWorkflowDetails(Collection workflowDetails) {
		this.workflowDetails = workflowDetails;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public Map getGenericInstanceMap() {
		return genericInstanceMap;
	}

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
