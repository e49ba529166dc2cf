/*
 * Abstract bean recording a points total that a user holds within a project, with references to
 * both. Accessors pass values through unchanged, and equality and hashing use the id alone.
 */
package com.tcs.stest.base.entity.wall;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import java.io.Serializable;

/**
 * Abstract points a user holds in a project.
 */
public abstract class PointsOwned implements Serializable {

	private static final long serialVersionUID = -2009394680831051703L;

	private Long id;
	/**
	 * A Long wrapper, so an instance with no total holds null; adding to it without a null check
	 * throws NullPointerException on unboxing.
	 */
	private Long points;
	private AppUser appUser;
	private Project project;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPoints() {
		return this.points;
	}

	public void setPoints(Long points) {
		this.points = points;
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

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof PointsOwned))
			return false;
		final PointsOwned that = (PointsOwned) object;
		// Two instances for the same user and project but with different ids are not equal, since
		// neither field takes part in the comparison.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
