/*
 * Holds a project's working day as a start time, an end time and a float hour count, identified by
 * a database id. The three time fields are stored independently of each other.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.util.Date;

/**
 * Working hours of a project.
 */
public abstract class ProjectCalendar implements Serializable {

	private static final long serialVersionUID = 3024430373684118800L;

	private Long id;
	private Project project;
	private Date startTime;
	private Date endTime;
	/**
	 * This count is not computed from startTime and endTime here, and nothing keeps them in step.
	 * For example, a 09:00 to 17:00 day needs 8 set here by the caller.
	 */
	private Float noOfHrs;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Date getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Float getNoOfHrs() {
		return this.noOfHrs;
	}

	public void setNoOfHrs(Float noOfHrs) {
		this.noOfHrs = noOfHrs;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ProjectCalendar)) {
			return false;
		}
		final ProjectCalendar that = (ProjectCalendar) object;
		// Equality compares only ids, both of which must be non-null.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
