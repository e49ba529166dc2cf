/*
 * Pairs a label text with its project. Each setter stores its value unchecked, and equality rests
 * on the id only.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.Project;

import java.io.Serializable;

/**
 * A label defined in a project.
 */
public abstract class Label implements Serializable {

	private static final long serialVersionUID = 2156363935689508277L;

	private Long id;
	private String label;
	private Project project;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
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
		if (!(object instanceof Label)) {
			return false;
		}
		final Label that = (Label) object;
		// Two labels with the same text and project are not equal unless both carry the same
		// non-null id.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
