/*
 * Groups the inputs of a lookup for users to delegate to: project and team ids, the entity and
 * workflow step names, and the source user's id. Any field may be null, as nothing here checks
 * them.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * Criteria for the users an entity's workflow step may be delegated to.
 */
public class UsersForDelegateQueryVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long projectId;
	/**
	 * A nullable Long, like projectId.
	 */
	private Long teamId;
	private String entityName;
	private String stepName;
	/**
	 * Held as a String, unlike projectId and teamId, which are Long.
	 */
	private String sourceUserId;

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
	}
}
