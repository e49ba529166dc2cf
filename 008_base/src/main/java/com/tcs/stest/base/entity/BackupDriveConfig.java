/*
 * Holds one backup drive setting, a path and a type string, with plain accessors; two instances
 * are equal only when both carry the same non-null id.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;

/**
 * Abstract backup drive configuration entity.
 */
public abstract class BackupDriveConfig implements Serializable {

	private static final long serialVersionUID = -1760251579815015027L;

	private Long id;
	private String drivePath;
	private String driveType;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDrivePath() {
		return this.drivePath;
	}

	public void setDrivePath(String drivePath) {
		this.drivePath = drivePath;
	}

	public String getDriveType() {
		return this.driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof BackupDriveConfig))
			return false;
		final BackupDriveConfig that = (BackupDriveConfig) object;
		// The instanceof test lets any subclass instance match, so instances of two different
		// subclasses that both have id 3 compare equal.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		// Null ids hash to 0, which fits the rule that such instances equal only themselves.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
