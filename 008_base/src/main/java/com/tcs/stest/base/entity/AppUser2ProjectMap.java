/*
 * Maps one link between a user and a project for persistence. It carries a delete flag, a default
 * marker, a project-admin flag, two default view names, a code repository user id and the time the
 * project was last viewed. The class is abstract with AppUser2ProjectMapImpl as the concrete
 * class, and equality depends on the id alone.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A user's membership of a project (workspace), with its flags and default views.
 */
public abstract class AppUser2ProjectMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private AppUser appUser;
	private Project project;
	/**
	 * The three flags are Character values, so each may be null, and this class gives no meaning
	 * to particular characters.
	 */
	private Character deleteFlag;
	private Character isDefault;
	private Character projectAdminFlag;
	private String defaultDefectView;
	private String defaultBacklogView;
	private String codeRepoUserId;
	private Timestamp lastViewedTime;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public AppUser getAppUser() {
		return this.appUser;
	}

	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Character getIsDefault() {
		return this.isDefault;
	}

	public void setIsDefault(Character isDefault) {
		this.isDefault = isDefault;
	}

	public Character getProjectAdminFlag() {
		return this.projectAdminFlag;
	}

	public void setProjectAdminFlag(Character projectAdminFlag) {
		this.projectAdminFlag = projectAdminFlag;
	}

	public String getDefaultDefectView() {
		return this.defaultDefectView;
	}

	public void setDefaultDefectView(String defaultDefectView) {
		this.defaultDefectView = defaultDefectView;
	}

	public String getDefaultBacklogView() {
		return this.defaultBacklogView;
	}

	public void setDefaultBacklogView(String defaultBacklogView) {
		this.defaultBacklogView = defaultBacklogView;
	}

	public String getCodeRepoUserId() {
		return this.codeRepoUserId;
	}

	public void setCodeRepoUserId(String codeRepoUserId) {
		this.codeRepoUserId = codeRepoUserId;
	}

	public Timestamp getLastViewedTime() {
		return this.lastViewedTime;
	}

	public void setLastViewedTime(Timestamp lastViewedTime) {
		this.lastViewedTime = lastViewedTime;
	}

	public boolean equals(Object object) {
		if (this == object)
			return true;
		// instanceof also returns false for null, so equals(null) is false.
		if (!(object instanceof AppUser2ProjectMap)) {
			return false;
		}
		AppUser2ProjectMap that = (AppUser2ProjectMap) object;
		// Both ids must be non-null, so two links without ids are unequal unless they are the same
		// object, while ids 5 and 5 give true.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	/**
	 * A null id hashes to 0, which agrees with equals, but the hash changes when the id is set, so
	 * the object should not be held in a HashSet across that change.
	 */
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
