/*
 * Holds one release's values as plain fields: two names, a description, date strings, a version
 * string, a numeric estimate, a status value and a map of extra Field values. No method checks or
 * derives anything, so each field stays null until set.
 */
package com.tcs.mc.bs.vo.rplan;

import com.tcs.mc.bs.vo.Field;
import com.tcs.stest.base.vo.DomainValueVO;
import java.util.Map;

/**
 * A release.
 */
public class Release {

	private String name;
	/**
	 * The earlier release is named only by a String, not held as an object, so nothing here checks
	 * that such a release exists.
	 */
	private String previousReleaseName;
	private String description;
	/**
	 * Dates are free text. Nothing checks their format or that startDate precedes endDate.
	 */
	private String startDate;
	private String endDate;
	/**
	 * The version is kept as a String, so no numeric format or ordering applies to it here.
	 */
	private String versionNo;
	/**
	 * The estimate is a Long, so it can be null. Unboxing an unset estimate into a long throws a
	 * NullPointerException.
	 */
	private Long estimate;
	private DomainValueVO statusDomainValue;
	private Map<String, Field> fieldValues;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPreviousReleaseName() {
		return previousReleaseName;
	}

	public void setPreviousReleaseName(String previousReleaseName) {
		this.previousReleaseName = previousReleaseName;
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

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public Long getEstimate() {
		return estimate;
	}

	public void setEstimate(Long estimate) {
		this.estimate = estimate;
	}

	public DomainValueVO getStatusDomainValue() {
		return statusDomainValue;
	}

	public void setStatusDomainValue(DomainValueVO statusDomainValue) {
		this.statusDomainValue = statusDomainValue;
	}

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
