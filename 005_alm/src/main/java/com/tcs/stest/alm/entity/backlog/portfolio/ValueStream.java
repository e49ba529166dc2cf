/*
 * Describes a value stream by name and description, the collection of Project objects that take
 * part in it, and its CustomFields. All state is set through plain setters with no checks, and
 * identity comes from the id through equals and hashCode.
 */
package com.tcs.stest.alm.entity.backlog.portfolio;

import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.util.Collection;

/**
 * A value stream and the projects that take part in it.
 */
public abstract class ValueStream implements Serializable {

	private static final long serialVersionUID = 3179887188847417571L;

	private Long id;
	private String name;
	private String description;
	/**
	 * The setter stores the caller's collection reference and the getter hands the same reference
	 * back, so changes made through either side show up in this object; it is null until set.
	 */
	private Collection<Project> project;
	private CustomFields customfields;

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

	public Collection<Project> getProject() {
		return this.project;
	}

	public void setProject(Collection<Project> project) {
		this.project = project;
	}

	public CustomFields getCustomfields() {
		return this.customfields;
	}

	public void setCustomfields(CustomFields customfields) {
		this.customfields = customfields;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ValueStream)) {
			return false;
		}
		final ValueStream that = (ValueStream) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Ignores name, projects and custom fields, so editing them never changes the hash. Only
		// assigning an id does, moving it from 0 to the id's Long hash.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
