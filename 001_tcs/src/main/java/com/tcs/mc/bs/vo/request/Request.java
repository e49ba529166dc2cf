/*
 * Carries one request's data as plain fields with getters and setters. Besides text fields it
 * holds two User references and a map of Field values keyed by String. Nothing is validated,
 * derived or defaulted, so each getter returns what its setter last stored, or null before any
 * set.
 */
package com.tcs.mc.bs.vo.request;

import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.User;
import java.util.Map;

/**
 * A request.
 */
public class Request {

	private String summary;
	private String description;
	private String status;
	private String priority;
	private String criticality;
	/**
	 * The date is kept as a String, not a date type. No format is checked, and any text the caller
	 * sets is returned unchanged.
	 */
	private String expectedDate;
	private String unitName;
	/**
	 * submittedBy and approvedBy are independent references stored as given. Setting one never
	 * changes the other, and either may be null.
	 */
	private User submittedBy;
	private User approvedBy;
	/**
	 * The setter keeps the caller's map itself, not a copy. Later changes to that map show through
	 * getFieldValues(), which returns the same object.
	 */
	private Map<String, Field> fieldValues;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getCriticality() {
		return criticality;
	}

	public void setCriticality(String criticality) {
		this.criticality = criticality;
	}

	public String getExpectedDate() {
		return expectedDate;
	}

	public void setExpectedDate(String expectedDate) {
		this.expectedDate = expectedDate;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public User getSubmittedBy() {
		return submittedBy;
	}

	public void setSubmittedBy(User submittedBy) {
		this.submittedBy = submittedBy;
	}

	public User getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(User approvedBy) {
		this.approvedBy = approvedBy;
	}

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
