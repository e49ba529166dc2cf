/*
 * Plain holder with no logic that bundles one job's location fields (drive id and path, folder
 * path and name), project and user ids, job id, start time, version and outcome (status, message,
 * success flag). It also holds the command file names, attachment and bulk upload maps, and the
 * new-project flag. Every field starts null, except successful, which starts false. Its job and
 * outcome fields share the names and types of those in ArchiveStatusVO.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

/**
 * Parameters and outcome of one project archive, backup, restore or rollback run.
 */
public class ArchiveMetaData implements Serializable {
	/**
	 * Fixed at 1. Serialized copies stay readable only while the field layout stays compatible, so
	 * change this value when fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String actionType;
	private Long archiveDriveId;
	private String archiveDrivePath;
	private String archiveFolderPath;
	/**
	 * attachments and bulkUploadOutPuts are raw Maps. Their key and value types are not checked at
	 * compile time, so callers must cast what they read.
	 */
	private Map attachments;
	private Map bulkUploadOutPuts;
	/**
	 * The array is stored and returned as the same reference, so changes the caller makes to it
	 * show through here.
	 */
	private String[] cmdsFileNames;
	private Long createdBy;
	private String folderName;
	private String jobId;
	private String message;
	private Boolean newProject;
	/**
	 * Held as a String, so numeric use needs parsing.
	 */
	private String nextSeqVal;
	private Long projectId;
	private String projectProfileType;
	private Timestamp startTime;
	private String status;
	/**
	 * This is a primitive, so it defaults to false and can never be unset. newProject, by
	 * contrast, is a Boolean and may be null.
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

	public String getArchiveDrivePath() {
		return archiveDrivePath;
	}

	public void setArchiveDrivePath(String archiveDrivePath) {
		this.archiveDrivePath = archiveDrivePath;
	}

	public String getArchiveFolderPath() {
		return archiveFolderPath;
	}

	public void setArchiveFolderPath(String archiveFolderPath) {
		this.archiveFolderPath = archiveFolderPath;
	}

	public Map getAttachments() {
		return attachments;
	}

	public void setAttachments(Map attachments) {
		this.attachments = attachments;
	}

	public Map getBulkUploadOutPuts() {
		return bulkUploadOutPuts;
	}

	public void setBulkUploadOutPuts(Map bulkUploadOutPuts) {
		this.bulkUploadOutPuts = bulkUploadOutPuts;
	}

	public String[] getCmdsFileNames() {
		return cmdsFileNames;
	}

	public void setCmdsFileNames(String[] cmdsFileNames) {
		this.cmdsFileNames = cmdsFileNames;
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

	public Boolean getNewProject() {
		return newProject;
	}

	public void setNewProject(Boolean newProject) {
		this.newProject = newProject;
	}

	public String getNextSeqVal() {
		return nextSeqVal;
	}

	public void setNextSeqVal(String nextSeqVal) {
		this.nextSeqVal = nextSeqVal;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getProjectProfileType() {
		return projectProfileType;
	}

	public void setProjectProfileType(String projectProfileType) {
		this.projectProfileType = projectProfileType;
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
