/*
 * Carries a role's id, name and description together with a project id and a user id, all nullable
 * and held as given. No equality is defined, so instances compare by reference.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * A role of a project.
 */
public class RoleVO implements Serializable {

	private static final long serialVersionUID = 2081400429455085993L;

	private Long id;
	private String roleName;
	private String description;
	private Long projectId;
	/**
	 * Unlike the Long ids above, this is a String, so it is stored and compared as text.
	 */
	private String userId;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getProjectId() {
		return this.projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
