/*
 * Holds one file server's settings as a serializable value object: backup and limit-reached flags,
 * a domain limit, a server identifier, a folder path and an id. Values come in through the full
 * constructor, the copy constructor, copy or the setters, and go out through the getters. Nothing
 * is checked or derived along the way.
 */
package com.tcs.stest.base.vo.global;

import java.io.Serializable;

public class FileServerVO implements Serializable {

	private static final long serialVersionUID = 5092893794380400521L;

	/**
	 * All fields are wrapper types or strings, so each one can hold null where a primitive would
	 * hold false or 0.
	 */
	private Boolean backupFileServer;
	private Boolean limitReached;
	private Integer maxDomainLimit;
	private String serverId;
	private String folderPath;
	private Long id;
	
	public FileServerVO() {
		backupFileServer = null;
		limitReached = null;
		maxDomainLimit = null;
		serverId = null;
		folderPath = null;
		id = null;
	}

	public FileServerVO(Boolean backupFileServer, Boolean limitReached, Integer maxDomainLimit,
			String serverId, String folderPath, Long id) {
		super();
		this.backupFileServer = backupFileServer;
		this.limitReached = limitReached;
		this.maxDomainLimit = maxDomainLimit;
		this.serverId = serverId;
		this.folderPath = folderPath;
		this.id = id;
	}

	/**
	 * Throws NullPointerException on a null otherBean, because it calls the getters before any
	 * check.
	 */
	public FileServerVO(FileServerVO otherBean) {
		this(otherBean.getBackupFileServer(), otherBean.getLimitReached(), otherBean.getMaxDomainLimit(), otherBean.getServerId(), 
				otherBean.getFolderPath(), otherBean.getId());
	}

	/**
	 * A null otherBean is ignored. Otherwise its values replace these, nulls included. The values
	 * are immutable wrappers and strings, so the two objects stay independent afterwards.
	 */
	public void copy(FileServerVO otherBean) {
		if (otherBean != null) {
			setBackupFileServer(otherBean.getBackupFileServer());
			setLimitReached(otherBean.getLimitReached());
			setMaxDomainLimit(otherBean.getMaxDomainLimit());
			setServerId(otherBean.getServerId());
			setFolderPath(otherBean.getFolderPath());
			setId(otherBean.getId());
		}
	}

	public Boolean getBackupFileServer() {
		return backupFileServer;
	}

	public void setBackupFileServer(Boolean backupFileServer) {
		this.backupFileServer = backupFileServer;
	}

	public Boolean getLimitReached() {
		return limitReached;
	}

	public void setLimitReached(Boolean limitReached) {
		this.limitReached = limitReached;
	}

	public Integer getMaxDomainLimit() {
		return maxDomainLimit;
	}

	public void setMaxDomainLimit(Integer maxDomainLimit) {
		this.maxDomainLimit = maxDomainLimit;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
