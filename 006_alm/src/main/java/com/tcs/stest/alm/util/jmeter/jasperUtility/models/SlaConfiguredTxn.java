/*
 * Holds one row of seven values about a labelled entry: a label, a numeric metric value, an SLA
 * value kept as text, a deviation percentage, and severity, compliance status and compliance
 * status id strings. The constructor sets all seven, and each field has a getter and setter that
 * only reads or writes it. No comparison between the metric and the SLA value is made here; lists
 * of these rows are carried by SlaTransactionalDashboard.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class SlaConfiguredTxn {
	/**
	 * Fields have package access, so same-package code can change them directly without going
	 * through the setters.
	 */
	String fieldSamplerlabel;
	double fieldMetricValue;
	String fieldSlaValue;
	double fieldDeviationPercentage;
	String fieldSeverity;
	String fieldComplianceStatus;
	String fieldComplianceStatusId;

	/**
	 * The metric value is a double but the SLA value is a String, so the two cannot be compared
	 * without parsing the String first.
	 */
	public SlaConfiguredTxn(String fieldSamplerlabel, double fieldMetricValue, String fieldSlaValue,
			double fieldDeviationPercentage, String fieldSeverity, String fieldComplianceStatus,
			String fieldComplianceStatusId) {
		super();
		this.fieldSamplerlabel = fieldSamplerlabel;
		this.fieldMetricValue = fieldMetricValue;
		this.fieldSlaValue = fieldSlaValue;
		this.fieldDeviationPercentage = fieldDeviationPercentage;
		this.fieldSeverity = fieldSeverity;
		this.fieldComplianceStatus = fieldComplianceStatus;
		this.fieldComplianceStatusId = fieldComplianceStatusId;
	}

	public String getFieldSamplerlabel() {
		return this.fieldSamplerlabel;
	}

	public void setFieldSamplerlabel(String fieldSamplerlabel) {
		this.fieldSamplerlabel = fieldSamplerlabel;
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

	public double getFieldDeviationPercentage() {
		return this.fieldDeviationPercentage;
	}

	public void setFieldDeviationPercentage(double fieldDeviationPercentage) {
		this.fieldDeviationPercentage = fieldDeviationPercentage;
	}

	public String getFieldSeverity() {
		return this.fieldSeverity;
	}

	public void setFieldSeverity(String fieldSeverity) {
		this.fieldSeverity = fieldSeverity;
	}

	public String getFieldComplianceStatus() {
		return this.fieldComplianceStatus;
	}

	public void setFieldComplianceStatus(String fieldComplianceStatus) {
		this.fieldComplianceStatus = fieldComplianceStatus;
	}

	public String getFieldComplianceStatusId() {
		return this.fieldComplianceStatusId;
	}

	public void setFieldComplianceStatusId(String fieldComplianceStatusId) {
		this.fieldComplianceStatusId = fieldComplianceStatusId;
	}

}
