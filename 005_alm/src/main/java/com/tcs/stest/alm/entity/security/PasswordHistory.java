/*
 * Records one earlier password of an AppUser together with when the entry was created, with
 * identity by id.
 */
package com.tcs.stest.alm.entity.security;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A password a user had before.
 */
public abstract class PasswordHistory implements Serializable {

	private static final long serialVersionUID = 3126211795544392873L;

	private Long id;
	private AppUser appuser;
	/**
	 * Stored and returned exactly as set, with no hashing or encoding in this type, so whatever
	 * form callers pass is what gets kept.
	 */
	private String password;
	private Timestamp createdOn;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public AppUser getAppuser() {
		return this.appuser;
	}

	public void setAppuser(AppUser appuser) {
		this.appuser = appuser;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof PasswordHistory)) {
			return false;
		}
		final PasswordHistory that = (PasswordHistory) object;
		// Two entries with a null id never match unless they are the same reference.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
