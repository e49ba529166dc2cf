/*
 * Holds a named action of a project with a short description and a longer documentation text. All
 * are plain strings with no length or null checks, and each setter stores its value as given.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.Project;

import java.io.Serializable;

/**
 * A reusable automation action of a project.
 */
public abstract class RaftAction implements Serializable {

	private static final long serialVersionUID = -3243920936556682698L;

	private Long id;
	/**
	 * The name is not part of equality, so two actions with the same name in one project stay
	 * distinct when their ids differ.
	 */
	private String name;
	private String description;
	private String documentation;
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

	public String getDocumentation() {
		return this.documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation;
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
		if (!(object instanceof RaftAction)) {
			return false;
		}
		final RaftAction that = (RaftAction) object;
		// An action with no id equals only itself; otherwise the ids decide.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
