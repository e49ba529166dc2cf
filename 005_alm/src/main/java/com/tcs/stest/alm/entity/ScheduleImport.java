/*
 * Tracks a scheduled import job: its job id, entity type and project, a DomainValues status, start
 * and end timestamps, counts of processed entities and errors, comments, a read flag and a byte
 * array of result data. The fields are independent, and no method here updates status, times or
 * counters together. Whatever runs the job must set each one in turn. Identity is the database id.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A scheduled import job with its progress and result.
 */
public abstract class ScheduleImport implements Serializable {

	private static final long serialVersionUID = -2946789332788704294L;

	private Long id;
	private String jobId;
	private DomainValues entityType;
	private Project project;
	private DomainValues status;
	private Timestamp startTime;
	private Timestamp endTime;
	/**
	 * Both counters are Integers and may be null until set. Nothing checks that errorCount stays
	 * at or below this count.
	 */
	private Integer entityProcessed;
	private Integer errorCount;
	private String comments;
	/**
	 * This is a String flag; the class accepts any value, including null.
	 */
	private String readFlag;
	/**
	 * The getter returns and the setter stores this same array reference. Changes made to the
	 * array through either one show in the entity.
	 */
	private byte[] resultData;
	private AppUser createdBy;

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

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	public Timestamp getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Integer getEntityProcessed() {
		return this.entityProcessed;
	}

	public void setEntityProcessed(Integer entityProcessed) {
		this.entityProcessed = entityProcessed;
	}

	public Integer getErrorCount() {
		return this.errorCount;
	}

	public void setErrorCount(Integer errorCount) {
		this.errorCount = errorCount;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getReadFlag() {
		return this.readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public byte[] getResultData() {
		return this.resultData;
	}

	public void setResultData(byte[] resultData) {
		this.resultData = resultData;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ScheduleImport)) {
			return false;
		}
		final ScheduleImport that = (ScheduleImport) object;
		// Job id and status are ignored, so equality depends on the non-null ids alone.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
