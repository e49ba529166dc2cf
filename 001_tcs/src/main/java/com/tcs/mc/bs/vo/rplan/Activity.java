/*
 * Holds one activity's name, description, start and end date strings, status value and a map of
 * extra Field values. Each getter returns exactly what its setter last stored, or null before any
 * set.
 */
package com.tcs.mc.bs.vo.rplan;

import com.tcs.mc.bs.vo.Field;
import com.tcs.stest.base.vo.DomainValueVO;
import java.util.Map;

/**
 * An activity (test cycle) of a release iteration.
 */
public class Activity {

	private String name;
	private String description;
	/**
	 * Both dates are plain Strings. No date format is checked, and nothing makes startDate come
	 * before endDate.
	 */
	private String startDate;
	private String endDate;
	private DomainValueVO statusDomainValue;
	/**
	 * The map is stored by reference, so getFieldValues() returns the very map passed to
	 * setFieldValues().
	 */
	private Map<String, Field> fieldValues;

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

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
