/*
 * Represents one entry of the workspace teams tree, which can be a team or a user. It carries tree
 * fields (parent id, hierarchy number, leaf flag, text) alongside team and user details such as
 * email, roles, status and the user's key. It is a serializable holder with no logic.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * A node of the workspace teams tree: a team or a user of a team.
 */
public class ManageWorkspaceTeamsVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String teamId;
	private String teamName;
	/**
	 * Free text telling whether the node is a team or a user; nothing here restricts its values.
	 */
	private String teamOrUser;
	private String parentId;
	private String hierarchyNo;
	/**
	 * A primitive, so it is false unless set, and a node built without setting it is treated as
	 * not a leaf.
	 */
	private boolean leaf;
	private String name;
	private String text;
	private String description;
	private String email;
	private String roles;
	private String status;
	/**
	 * The user's key is a Long, while teamId and parentId are Strings.
	 */
	private Long userPk;

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamOrUser() {
		return teamOrUser;
	}

	public void setTeamOrUser(String teamOrUser) {
		this.teamOrUser = teamOrUser;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getHierarchyNo() {
		return hierarchyNo;
	}

	public void setHierarchyNo(String hierarchyNo) {
		this.hierarchyNo = hierarchyNo;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
}
