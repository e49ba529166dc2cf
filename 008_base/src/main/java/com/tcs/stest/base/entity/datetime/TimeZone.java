/*
 * Abstract bean describing one time zone by an id string, a display name, an abbreviation and an
 * offset kept as text, not as a number. Accessors pass values through unchanged, and identity is
 * the database id, not timeZoneId.
 */
package com.tcs.stest.base.entity.datetime;

import java.io.Serializable;

/**
 * Abstract time zone entity.
 */
public abstract class TimeZone implements Serializable {

	private static final long serialVersionUID = 6357837095119934819L;

	private Long id;
	private String timeZoneId;
	private String displayName;
	private String abbreviation;
	/**
	 * The offset is a String, so ordering or arithmetic on it needs parsing by the caller; nothing
	 * here checks its format.
	 */
	private String timeZoneOffset;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTimeZoneId() {
		return this.timeZoneId;
	}

	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAbbreviation() {
		return this.abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getTimeZoneOffset() {
		return this.timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof TimeZone))
			return false;
		final TimeZone that = (TimeZone) object;
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		// A null id hashes to 0, so all unsaved instances land in one hash bucket yet stay unequal
		// to each other.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
