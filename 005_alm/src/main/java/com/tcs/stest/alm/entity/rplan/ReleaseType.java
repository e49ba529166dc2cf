/*
 * Names a release type within a Project, with a description and a string delete flag, and uses the
 * id for equality and hashing.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.Project;

import java.io.Serializable;

/**
 * A type of release defined in a project.
 */
public abstract class ReleaseType implements Serializable {

	private static final long serialVersionUID = 56322184289033018L;

	private Long id;
	private String name;
	private String description;
	/**
	 * A String rather than the primitive boolean used by Activity, so it can be null and holds
	 * whatever text callers store.
	 */
	private String deleteFlag;
	/**
	 * Nothing here keeps type names unique within a project.
	 */
	private Project project;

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

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ReleaseType)) {
			return false;
		}
		final ReleaseType that = (ReleaseType) object;
		// Two types with the same name in the same project stay unequal unless their ids match.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
