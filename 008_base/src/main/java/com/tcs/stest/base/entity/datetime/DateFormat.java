package com.tcs.stest.base.entity.datetime;

import java.io.Serializable;

/**
 * Abstract date format entity.
 */
public abstract class DateFormat implements Serializable {

	/**
	 * Keep fixed so earlier serialized formats still read back.
	 */
	private static final long serialVersionUID = 7696569992708345321L;

	private Long id;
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

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof DateFormat))
			return false;
		final DateFormat that = (DateFormat) object;
		return this.id != null && this.id.equals(that.getId());
	}

	/**
	 * All unsaved formats hash to 0; the hash changes when the id is assigned.
	 */
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
