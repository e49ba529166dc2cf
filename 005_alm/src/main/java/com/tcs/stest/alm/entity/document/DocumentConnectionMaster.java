/*
 * Holds a named connection that belongs to a Project and a Team, with a description, a string
 * delete flag, and who created and last updated it and when. The class only stores state: setters
 * take any value, including null. No method sets the audit fields by itself, so they change only
 * when a caller sets them. Identity uses the id alone.
 */
package com.tcs.stest.alm.entity.document;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A named wiki connection of a project.
 */
public abstract class DocumentConnectionMaster implements Serializable {

	private static final long serialVersionUID = 430938294221163997L;

	private Long id;
	private String connectionName;
	private String description;
	/**
	 * A String, not a boolean, so a test of the flag compares text; no value is fixed here and
	 * null is allowed.
	 */
	private String deleteFlag;
	private Project project;
	/**
	 * Project and team are independent references; nothing checks that the team belongs to the
	 * project.
	 */
	private Team team;
	private AppUser createdBy;
	private Timestamp createdOn;
	private AppUser lastUpdatedBy;
	private Timestamp lastUpdatedOn;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getConnectionName() {
		return this.connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Team getTeam() {
		return this.team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DocumentConnectionMaster)) {
			return false;
		}
		final DocumentConnectionMaster that = (DocumentConnectionMaster) object;
		// A connection with the same name in the same project is still unequal when the ids differ
		// or are missing.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Stays consistent with equals: an unsaved connection hashes to 0 and a saved one to the
		// Long hash of its id, so id 4294967296 gives 1.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
