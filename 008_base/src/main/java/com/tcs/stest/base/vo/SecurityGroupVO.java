/*
 * Carries a team's identity, its place in a hierarchy and its member data, together with an
 * operation string and several boolean switches, in one object passed around as a unit. It does no
 * work itself: no method checks the fields against each other, so callers must keep pairs such as
 * roleList and roles, or parentId and oldParentId, in step.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * A team (security group) with the changes asked for it on screen.
 */
public class SecurityGroupVO implements Serializable {

	private static final long serialVersionUID = 108625178901208911L;

	private Long id;
	private String name;
	private String description;
	/**
	 * A boxed Character, so it can be null, and unboxing a null one into a char throws
	 * NullPointerException.
	 */
	private Character deleteFlag;
	private Long projectId;
	private Long parentId;
	private Long oldParentId;
	private String userId;
	/**
	 * This is free text: no set of operations is enforced here, so callers must agree on the
	 * strings used.
	 */
	private String operation;
	/**
	 * Held as one string rather than a list, so any splitting of it into ids is done by whoever
	 * reads it.
	 */
	private String itemIdCSV;
	/**
	 * Raw Lists and Collections with unchecked element types. Setters store the caller's
	 * instances, so later changes made through either reference are seen by both.
	 */
	private List roleList;
	private List userList;
	private Collection roles;
	private Collection users;
	/**
	 * Primitive flags default to false, so a fresh instance has all five switches off. The getters
	 * use the is prefix, giving bean properties named rootNode, workspaceTeam, manageUser,
	 * tagUserToTeams and unTagUser.
	 */
	private boolean rootNode;
	private boolean workspaceTeam;
	private boolean manageUser;
	private boolean tagUserToTeams;
	private boolean unTagUser;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Long getProjectId() {
		return this.projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getParentId() {
		return this.parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Long getOldParentId() {
		return this.oldParentId;
	}

	public void setOldParentId(Long oldParentId) {
		this.oldParentId = oldParentId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOperation() {
		return this.operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getItemIdCSV() {
		return this.itemIdCSV;
	}

	public void setItemIdCSV(String itemIdCSV) {
		this.itemIdCSV = itemIdCSV;
	}

	public List getRoleList() {
		return this.roleList;
	}

	public void setRoleList(List roleList) {
		this.roleList = roleList;
	}

	public List getUserList() {
		return this.userList;
	}

	public void setUserList(List userList) {
		this.userList = userList;
	}

	public Collection getRoles() {
		return this.roles;
	}

	public void setRoles(Collection roles) {
		this.roles = roles;
	}

	public Collection getUsers() {
		return this.users;
	}

	public void setUsers(Collection users) {
		this.users = users;
	}

	public boolean isRootNode() {
		return this.rootNode;
	}

	public void setRootNode(boolean rootNode) {
		this.rootNode = rootNode;
	}

	public boolean isWorkspaceTeam() {
		return this.workspaceTeam;
	}

	public void setWorkspaceTeam(boolean workspaceTeam) {
		this.workspaceTeam = workspaceTeam;
	}

	public boolean isManageUser() {
		return this.manageUser;
	}

	public void setManageUser(boolean manageUser) {
		this.manageUser = manageUser;
	}

	public boolean isTagUserToTeams() {
		return this.tagUserToTeams;
	}

	public void setTagUserToTeams(boolean tagUserToTeams) {
		this.tagUserToTeams = tagUserToTeams;
	}

	public boolean isUnTagUser() {
		return this.unTagUser;
	}

	public void setUnTagUser(boolean unTagUser) {
		this.unTagUser = unTagUser;
	}
}
