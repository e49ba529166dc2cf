/*
 * Serializable value object recording one backup run: job id, the drive configuration used, start
 * and end times kept as strings, the backup file and a status value, plus a database id,
 * application version and action type. Instances are built empty and filled through setters, or
 * built through the field constructors. The copy constructor and copy() both carry the same six
 * fields and leave id, appVersion and actionType out.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

public class BackupHistory implements Serializable{

	/**
	 * Changing this value makes Java serialization refuse instances written before the change.
	 */
	private static final long serialVersionUID = -2086048415803534874L;
	private Long id;
	private String jobId=null;
	private BackupDriveConfig backupdriveconfig=null;
	private String endTime=null;
	private String startTime=null;
	private String backupFile=null;
	private DomainValueVO status;
	private String appVersion;
	private String actionType ;
	public BackupHistory(){}
	
	/**
	 * Parameters take the end time before the start time, and the copy constructor passes them in
	 * that order.
	 */
	public BackupHistory(String jobId, BackupDriveConfig backupdriveconfig,
			String endTime, String startTime, String backupFile) {
		super();
		this.jobId = jobId;
		this.backupdriveconfig = backupdriveconfig;
		this.endTime = endTime;
		this.startTime = startTime;
		this.backupFile = backupFile;
	}
	public BackupHistory(String jobId, BackupDriveConfig backupdriveconfig,
			String endTime, String startTime, String backupFile, DomainValueVO status) {
		super();
		this.jobId = jobId;
		this.backupdriveconfig = backupdriveconfig;
		this.endTime = endTime;
		this.startTime = startTime;
		this.backupFile = backupFile;
		this.status = status;
		
	}

	/**
	 * Throws NullPointerException when otherBean is null, because its getters are called directly;
	 * the drive config and status objects are shared with the source, not duplicated.
	 */
	public BackupHistory(BackupHistory otherBean)
	{
		this(otherBean.getJobId(), otherBean.getBackupdriveconfig(), otherBean.getEndTime(),  otherBean.getStartTime(), otherBean.getBackupFile(), otherBean.getStatus());
	}
	
	/**
	 * A null argument leaves this bean unchanged; id, appVersion and actionType keep their current
	 * values whatever otherBean holds.
	 */
	public void copy(BackupHistory otherBean)
	{
		if (otherBean != null) {
			setJobId(otherBean.getJobId());
			setBackupdriveconfig(otherBean.getBackupdriveconfig());
			setEndTime(otherBean.getEndTime());
			setStartTime(otherBean.getStartTime());
			setBackupFile(otherBean.getBackupFile());
			setStatus(otherBean.getStatus());
		}
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public BackupDriveConfig getBackupdriveconfig() {
		return backupdriveconfig;
	}

	public void setBackupdriveconfig(BackupDriveConfig backupdriveconfig) {
		this.backupdriveconfig = backupdriveconfig;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getBackupFile() {
		return backupFile;
	}

	public void setBackupFile(String backupFile) {
		this.backupFile = backupFile;
	}



	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	
	
}
