/*
 * Serializable bean for one acceptance criterion of a requirement, with the project and user
 * behind the change and its last update time. Its accessors only read and write fields.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * An acceptance criterion of a requirement.
 */
public class AcceptanceCriteriaVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String condition;
	/**
	 * The requirement is referenced by a string id, while the criterion and the project use Long
	 * keys.
	 */
	private String requirementId;
	private Long projectId;
	private String userId;
	/**
	 * The same mutable Timestamp is stored and returned, so a caller calling setTime on it changes
	 * this object too.
	 */
	private Timestamp lastUpdatedOn;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getRequirementId() {
		return requirementId;
	}

	public void setRequirementId(String requirementId) {
		this.requirementId = requirementId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}
}
