/*
 * Carries the status of one project archive job: who started it and when, which project, drive and
 * folder it concerned, the version, and its outcome as status text, message and success flag.
 * Every field has the same name and type as a field of ArchiveMetaData, and the class has no
 * logic.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Status of a project archive job, as recorded in the archive history.
 */
public class ArchiveStatusVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String actionType;
	private Long archiveDriveId;
	private Long createdBy;
	private String folderName;
	private String jobId;
	private String message;
	private Long projectId;
	/**
	 * java.sql.Timestamp keeps nanoseconds, so it compares and prints with more precision than a
	 * java.util.Date.
	 */
	private Timestamp startTime;
	private String status;
	/**
	 * A primitive boolean, so it is false until set and never null, while status may still be
	 * null.
	 */
	private boolean successful;
	private String version;

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public Long getArchiveDriveId() {
		return archiveDriveId;
	}

	public void setArchiveDriveId(Long archiveDriveId) {
		this.archiveDriveId = archiveDriveId;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
