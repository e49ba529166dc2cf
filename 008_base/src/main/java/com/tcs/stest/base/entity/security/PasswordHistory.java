/*
 * Abstract bean for one former password of a user, with the time it was stored and a reference to
 * the user. Accessors pass values through unchanged, and equality and hashing go by the entry's
 * id.
 */
package com.tcs.stest.base.entity.security;

import com.tcs.stest.base.entity.AppUser;
import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract former password of a user.
 */
public abstract class PasswordHistory implements Serializable {

	private static final long serialVersionUID = 6169892918338769924L;

	private Long id;
	private String password;
	private Timestamp createdOn;
	/**
	 * The field is spelt appuser, so its accessors are getAppuser and setAppuser, unlike
	 * getAppUser in the other entities.
	 */
	private AppUser appuser;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public AppUser getAppuser() {
		return this.appuser;
	}

	public void setAppuser(AppUser appuser) {
		this.appuser = appuser;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof PasswordHistory))
			return false;
		final PasswordHistory that = (PasswordHistory) object;
		// Two history entries with the same password text but different ids are not equal.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
