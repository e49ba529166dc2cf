/*
 * Maps one archive or restore run on a project for persistence. It holds the project, the user who
 * ran it, the backup drive configuration, status and action type as DomainValues objects, start
 * and end timestamps, a folder name, a version string and a job id. The class is abstract, and
 * equality rests on the id alone.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One archive (or restore) of a project on a backup drive.
 */
public abstract class ArchiveProjectDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Project project;
	private AppUser appUser;
	private BackupDriveConfig backupdriveconfig;
	/**
	 * status and actionType are DomainValues objects rather than plain strings, and this class
	 * does not restrict which ones are set.
	 */
	private DomainValues status;
	private DomainValues actionType;
	private Timestamp createdOn;
	/**
	 * endTime starts null and is stored separately from createdOn, and nothing here checks their
	 * order.
	 */
	private Timestamp endTime;
	private String folderName;
	private String version;
	/**
	 * The underscore carries into the accessor names getJob_id and setJob_id, so bean
	 * introspection sees the property as job_id.
	 */
	private String job_id;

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

	public AppUser getAppUser() {
		return this.appUser;
	}

	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}

	public BackupDriveConfig getBackupdriveconfig() {
		return this.backupdriveconfig;
	}

	public void setBackupdriveconfig(BackupDriveConfig backupdriveconfig) {
		this.backupdriveconfig = backupdriveconfig;
	}

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	public DomainValues getActionType() {
		return this.actionType;
	}

	public void setActionType(DomainValues actionType) {
		this.actionType = actionType;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Timestamp getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public String getFolderName() {
		return this.folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getJob_id() {
		return this.job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof ArchiveProjectDetails)) {
			return false;
		}
		ArchiveProjectDetails that = (ArchiveProjectDetails) object;
		// Records with ids 3 and 3 are equal, while a record whose id is null equals only itself.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
