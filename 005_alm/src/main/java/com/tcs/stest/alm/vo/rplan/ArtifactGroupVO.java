/*
 * Serializable bean for an artifact group inside a release activity. It holds identity, project
 * and team, the activity and order, and a path. It expresses the user's access three ways: a
 * permission flag string, an RBAC PermissionVO and five booleans. It also carries an attached ALM
 * query. Each accessor reads or writes only its field, and none of the three access forms is
 * computed from another here, so they can disagree when set separately.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;

/**
 * An artifact group of a release activity, with the user's permissions on it.
 */
public class ArtifactGroupVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;
	private Long projectId;
	private Long teamId;
	private String teamName;
	private Long activityId;
	/**
	 * Boxed Integer, so it is null when unset, and any ordering of groups by it has to allow for
	 * null.
	 */
	private Integer sequenceId;
	/**
	 * path is text and pathMapFk is a separate key; setting one leaves the other unchanged.
	 */
	private String path;
	private Long pathMapFk;
	private String permFlag;
	private PermissionVO rbacPermission;
	/**
	 * These five flags are primitive booleans, so a group that is never filled in reads false for
	 * each of them.
	 */
	private boolean admin;
	private boolean create;
	private boolean read;
	/**
	 * The field names read, update and delete are ordinary identifiers and give bean properties of
	 * the same names through isRead, isUpdate and isDelete.
	 */
	private boolean update;
	private boolean delete;
	/**
	 * ALMQueryVO is held by reference, so changes made to it through another holder show here.
	 */
	private ALMQueryVO almquery;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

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

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public Integer getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getPathMapFk() {
		return pathMapFk;
	}

	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	public String getPermFlag() {
		return permFlag;
	}

	public void setPermFlag(String permFlag) {
		this.permFlag = permFlag;
	}

	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public ALMQueryVO getAlmquery() {
		return almquery;
	}

	public void setAlmquery(ALMQueryVO almquery) {
		this.almquery = almquery;
	}
}
