package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * This POJO represents a BackupDriveConfig value object.
 */

public class BackupDriveConfig implements Serializable { 

	// Default serialVersionUID
	private static final long serialVersionUID = 301595882054136388L;

	// Fields
	private String drivePath;

	// Constructors
	/** default constructor */
	public BackupDriveConfig() {
		this.drivePath = null;
	}

	/** full constructor */
	public BackupDriveConfig(String drivePath) {
		this.drivePath = drivePath;
	}

	/** copy constructor */
	public BackupDriveConfig(BackupDriveConfig otherBean) {
		this(otherBean.getDrivePath());
	}

	/**
	 * A null argument leaves drivePath unchanged. The copy constructor instead throws
	 * NullPointerException on null.
	 */
	public void copy(BackupDriveConfig otherBean) {
		if (null != otherBean) {
			this.setDrivePath(otherBean.getDrivePath());
		}
	}

	// Property accessors
	public String getDrivePath() {
		return drivePath;
	}

	public void setDrivePath(String drivePath) {
		this.drivePath = drivePath;
	}

}
