/*
 * Carries a single search filter, a project id, which stays null until it is set.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * Search criteria of roles.
 */
public class RoleSearchVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long projectId;

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
}
