/*
 * One level of a project's release hierarchy, holding a name, a sequence, a hasBuilds string, an
 * iconCls string and the owning project. Each setter stores its value unchecked, and equality
 * rests on the id alone.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.Project;

import java.io.Serializable;

/**
 * A level of a project's release hierarchy.
 */
public abstract class ReleaseHierarchy implements Serializable {

	private static final long serialVersionUID = -1379393974161010590L;

	private Long id;
	private String name;
	/**
	 * This holds the level's position as an Integer. Nothing here enforces uniqueness or gaps
	 * between levels.
	 */
	private Integer sequence;
	/**
	 * This is a String, not a Boolean, and the setter accepts any value, including null.
	 */
	private String hasBuilds;
	private String iconCls;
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

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getHasBuilds() {
		return this.hasBuilds;
	}

	public void setHasBuilds(String hasBuilds) {
		this.hasBuilds = hasBuilds;
	}

	public String getIconCls() {
		return this.iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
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
		if (!(object instanceof ReleaseHierarchy)) {
			return false;
		}
		final ReleaseHierarchy that = (ReleaseHierarchy) object;
		// Equal only when both ids are set and equal; name and sequence are ignored.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
