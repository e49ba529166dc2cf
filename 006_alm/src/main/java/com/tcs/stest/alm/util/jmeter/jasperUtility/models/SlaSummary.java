/*
 * Holds one summary row of six values: a metric name, a double metric value, an SLA value as text,
 * an SLA status, a severity and a compliance status id. The constructor sets all six and the
 * accessors only read or write their field; no status is derived from the value here.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class SlaSummary {

	/**
	 * Package-access fields, so same-package code can set them without the setters.
	 */
	String fieldMetricName;
	double fieldMetricValue;
	String fieldSlaValue;
	String fieldSlaStatus;
	String fieldSeverity;
	String fieldComplianceStatusId;

	/**
	 * The last four parameters are consecutive Strings, so reordering SLA value, status, severity
	 * or id at a call site compiles and stores them in the wrong fields.
	 */
	public SlaSummary(String fieldMetricName, double fieldMetricValue, String fieldSlaValue, String fieldSlaStatus,
			String fieldSeverity, String fieldComplianceStatusId) {
		super();
		this.fieldMetricName = fieldMetricName;
		this.fieldMetricValue = fieldMetricValue;
		this.fieldSlaValue = fieldSlaValue;
		this.fieldSlaStatus = fieldSlaStatus;
		this.fieldSeverity = fieldSeverity;
		this.fieldComplianceStatusId = fieldComplianceStatusId;
	}

	public String getFieldMetricName() {
		return this.fieldMetricName;
	}

	public void setFieldMetricName(String fieldMetricName) {
		this.fieldMetricName = fieldMetricName;
	}

	public double getFieldMetricValue() {
		return this.fieldMetricValue;
	}

	public void setFieldMetricValue(double fieldMetricValue) {
		this.fieldMetricValue = fieldMetricValue;
	}

	public String getFieldSlaValue() {
		return this.fieldSlaValue;
	}

	public void setFieldSlaValue(String fieldSlaValue) {
		this.fieldSlaValue = fieldSlaValue;
	}

	public String getFieldSlaStatus() {
		return this.fieldSlaStatus;
	}

	public void setFieldSlaStatus(String fieldSlaStatus) {
		this.fieldSlaStatus = fieldSlaStatus;
	}

	public String getFieldSeverity() {
		return this.fieldSeverity;
	}

	public void setFieldSeverity(String fieldSeverity) {
		this.fieldSeverity = fieldSeverity;
	}

	public String getFieldComplianceStatusId() {
		return this.fieldComplianceStatusId;
	}

	public void setFieldComplianceStatusId(String fieldComplianceStatusId) {
		this.fieldComplianceStatusId = fieldComplianceStatusId;
	}

}
