/*
 * Abstract bean describing a database server that domains are placed on: its identifier,
 * description, connection details, a domain capacity with a limit-reached marker, a status, a
 * message for users, and creation stamps. All accessors store and return values as given, with no
 * checks between fields. As a result, limitReached is not derived from maxDomainLimit here and
 * must be kept in step by whoever sets them. Equality and hashing depend only on the id.
 */
package com.tcs.stest.base.entity.global;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract database server that domains are placed on.
 */
public abstract class DatabaseServer implements Serializable {

	/**
	 * Fixed stream version id. Keeping it unchanged lets Java serialization read instances written
	 * before compatible changes such as added fields; altering it makes those instances fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7280038623351714537L;

	private Long id;
	private String databaseId;
	private String description;
	private String hostName;
	/**
	 * An Integer that may be null; nothing here checks that it falls in the valid port range.
	 */
	private Integer port;
	private String userName;
	private String password;
	private String comments;
	private String messageToUser;
	private Integer maxDomainLimit;
	/**
	 * A Boolean wrapper with three states. A test such as if (getLimitReached()) unboxes it and
	 * throws NullPointerException when it is null.
	 */
	private Boolean limitReached;
	private DomainValues status;
	private Timestamp createdOn;
	private AppUser createdBy;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDatabaseId() {
		return this.databaseId;
	}

	public void setDatabaseId(String databaseId) {
		this.databaseId = databaseId;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Integer getPort() {
		return this.port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getMessageToUser() {
		return this.messageToUser;
	}

	public void setMessageToUser(String messageToUser) {
		this.messageToUser = messageToUser;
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

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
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
		if (!(object instanceof DatabaseServer))
			return false;
		final DatabaseServer that = (DatabaseServer) object;
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
