/*
 * Pairs an id with one date format string; equality and hashing rest on the id only.
 */
package com.tcs.stest.alm.entity.datetime;

import java.io.Serializable;

/**
 * A date format a user can choose.
 */
public abstract class DateFormat implements Serializable {

	private static final long serialVersionUID = -3060935302234219637L;

	private Long id;
	/**
	 * Kept as an unchecked String; nothing here parses or validates the pattern. The class name
	 * matches java.text.DateFormat, so code that uses both must qualify one of them.
	 */
	private String dateFormat;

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

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DateFormat)) {
			return false;
		}
		final DateFormat that = (DateFormat) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
