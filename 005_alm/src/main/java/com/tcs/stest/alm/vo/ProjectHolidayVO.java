/*
 * Holds one project holiday with an id, a date kept both as a Date and as text, a description and
 * a status string.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A holiday of a project calendar as shown and edited on screen; status tells what to do with it.
 */
public class ProjectHolidayVO implements Serializable {

	private static final long serialVersionUID = 4423347916641094943L;

	private Long id;
	private Date date;
	/**
	 * date and dateString are set separately, and nothing here derives one from the other or keeps
	 * them matching.
	 */
	private String dateString;
	private String description;
	/**
	 * Free text; no allowed values are defined here.
	 */
	private String status;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getDateString() {
		return this.dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
