/*
 * Stores an iteration's name, description, start and end date strings and status value. Unlike
 * Release and Activity it has no map of extra Field values. The dates are unchecked Strings, and
 * every field stays null until its setter runs.
 */
package com.tcs.mc.bs.vo.rplan;

import com.tcs.stest.base.vo.DomainValueVO;

/**
 * An iteration of a release.
 */
public class ReleaseIteration {

	private String name;
	private String description;
	private String startDate;
	private String endDate;
	private DomainValueVO statusDomainValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public DomainValueVO getStatusDomainValue() {
		return statusDomainValue;
	}

	public void setStatusDomainValue(DomainValueVO statusDomainValue) {
		this.statusDomainValue = statusDomainValue;
	}
}
