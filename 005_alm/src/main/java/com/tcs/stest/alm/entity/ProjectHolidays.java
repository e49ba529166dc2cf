/*
 * Describes one non-working date tied to a ProjectCalendar: the date, a day string, a description
 * and a weekend flag. The calendar is held by reference, so several of these records can point to
 * the same calendar object. Each setter stores its value unchecked, and identity is the database
 * id.
 */
package com.tcs.stest.alm.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A holiday or weekend day of a project calendar.
 */
public abstract class ProjectHolidays implements Serializable {

	private static final long serialVersionUID = 2164911561432511034L;

	private Long id;
	private ProjectCalendar projectCalendar;
	private Date holidayDate;
	/**
	 * This is a free String kept beside holidayDate. No code here derives one from the other or
	 * checks that they agree.
	 */
	private String holidayDay;
	private String description;
	/**
	 * As a Boolean it can be null as well as true or false, so unboxing the getter's result needs
	 * a null check.
	 */
	private Boolean isWeekend;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ProjectCalendar getProjectCalendar() {
		return this.projectCalendar;
	}

	public void setProjectCalendar(ProjectCalendar projectCalendar) {
		this.projectCalendar = projectCalendar;
	}

	public Date getHolidayDate() {
		return this.holidayDate;
	}

	public void setHolidayDate(Date holidayDate) {
		this.holidayDate = holidayDate;
	}

	public String getHolidayDay() {
		return this.holidayDay;
	}

	public void setHolidayDay(String holidayDay) {
		this.holidayDay = holidayDay;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getIsWeekend() {
		return this.isWeekend;
	}

	public void setIsWeekend(Boolean isWeekend) {
		this.isWeekend = isWeekend;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ProjectHolidays)) {
			return false;
		}
		final ProjectHolidays that = (ProjectHolidays) object;
		// Two entries for the same date are still distinct unless their non-null ids match.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
