/*
 * Describes one selectable time zone by identifier, display name, abbreviation and offset, all
 * stored as plain strings that the setters take without checks. Equality and hashing use the id
 * alone.
 */
package com.tcs.stest.alm.entity.datetime;

import java.io.Serializable;

/**
 * A time zone a user can choose.
 */
public abstract class TimeZone implements Serializable {

	private static final long serialVersionUID = -1315949795556053066L;

	private Long id;
	/**
	 * The class name matches java.util.TimeZone, so a file that imports both must fully qualify
	 * one.
	 */
	private String timeZoneId;
	private String displayName;
	private String abbreviation;
	/**
	 * The offset is text, not a number, so sorting by it compares characters rather than amounts
	 * of time; nothing here ties it to timeZoneId.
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

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof TimeZone)) {
			return false;
		}
		final TimeZone that = (TimeZone) object;
		// Zones with the same timeZoneId but different or missing ids are not equal.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
