/*
 * Records one upload job: a job id string, the entity type uploaded, the project and the uploading
 * user. Each setter stores its value unchecked, and identity comes from the numeric database id
 * alone.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;

/**
 * A bulk upload job run by a user in a project.
 */
public abstract class JobHistory implements Serializable {

	private static final long serialVersionUID = -3762101840794429832L;

	private Long id;
	/**
	 * This String is separate from the numeric id. Equality ignores it, so two records with the
	 * same jobId but different ids are not equal.
	 */
	private String jobId;
	private DomainValues entityType;
	private Project project;
	private AppUser uploadedBy;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getJobId() {
		return this.jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public DomainValues getEntityType() {
		return this.entityType;
	}

	public void setEntityType(DomainValues entityType) {
		this.entityType = entityType;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public AppUser getUploadedBy() {
		return this.uploadedBy;
	}

	public void setUploadedBy(AppUser uploadedBy) {
		this.uploadedBy = uploadedBy;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof JobHistory)) {
			return false;
		}
		final JobHistory that = (JobHistory) object;
		// Both ids must be non-null and equal; a record not yet given an id equals only itself.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
