/*
 * Abstract bean for a file server that domains keep files on: an identifier, description, folder
 * path, a domain capacity with a limit-reached marker, a backup flag and creation stamps.
 * Accessors pass values through with no checks, and equality and hashing use only the id.
 */
package com.tcs.stest.base.entity.global;

import com.tcs.stest.base.entity.AppUser;
import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract file server that domains store their files on.
 */
public abstract class FileServer implements Serializable {

	private static final long serialVersionUID = 1117104194056778929L;

	private Long id;
	private String serverId;
	private String description;
	/**
	 * Stored as a plain string; nothing here checks that the path exists or normalises its
	 * separators.
	 */
	private String folderPath;
	private Integer maxDomainLimit;
	private Boolean limitReached;
	private Boolean backupFileServer;
	private Timestamp createdOn;
	private AppUser createdBy;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getServerId() {
		return this.serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFolderPath() {
		return this.folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public Integer getMaxDomainLimit() {
		return this.maxDomainLimit;
	}

	public void setMaxDomainLimit(Integer maxDomainLimit) {
		this.maxDomainLimit = maxDomainLimit;
	}

	public Boolean getLimitReached() {
		return this.limitReached;
	}

	public void setLimitReached(Boolean limitReached) {
		this.limitReached = limitReached;
	}

	/**
	 * Returns the Boolean wrapper, so the result may be null as well as true or false; callers
	 * that unbox it must check for null first.
	 */
	public Boolean isBackupFileServer() {
		return this.backupFileServer;
	}

	public void setBackupFileServer(Boolean backupFileServer) {
		this.backupFileServer = backupFileServer;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof FileServer))
			return false;
		final FileServer that = (FileServer) object;
		// instanceof accepts any FileServer subtype, so a subclass instance also compares by id
		// alone.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
