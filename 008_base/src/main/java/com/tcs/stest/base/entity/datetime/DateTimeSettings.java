/*
 * Abstract bean tying a user to a date format string and a time zone id. Both are kept as plain
 * strings, with no reference to the separate DateFormat or TimeZone entities, and equals and
 * hashCode key on id alone.
 */
package com.tcs.stest.base.entity.datetime;

import com.tcs.stest.base.entity.AppUser;
import java.io.Serializable;

/**
 * Abstract date and time settings of a user.
 */
public abstract class DateTimeSettings implements Serializable {

	private static final long serialVersionUID = -8816915271295638897L;

	private Long id;
	private String dateFormat;
	private String timeZoneId;
	private AppUser appUser;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDateFormat() {
		return this.dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getTimeZoneId() {
		return this.timeZoneId;
	}

	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public AppUser getAppUser() {
		return this.appUser;
	}

	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof DateTimeSettings))
			return false;
		final DateTimeSettings that = (DateTimeSettings) object;
		// If this id is set and the other's is null, Long.equals(null) yields false, so a saved
		// settings object never matches an unsaved one.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
