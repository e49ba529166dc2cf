/*
 * Maps a stored remember-me record for persistence: an id, the owning AppUser and a cookie UUID
 * string. It is abstract with AppUserRememberDetailsImpl as the concrete class. equals and
 * hashCode use only the id, so two records with the same cookie string but no id are not equal.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;

/**
 * A remember-me cookie of a user.
 */
public abstract class AppUserRememberDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private AppUser appuser;
	private String cookieUuid;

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

	public String getCookieUuid() {
		return this.cookieUuid;
	}

	public void setCookieUuid(String cookieUuid) {
		this.cookieUuid = cookieUuid;
	}

	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof AppUserRememberDetails)) {
			return false;
		}
		AppUserRememberDetails that = (AppUserRememberDetails) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
