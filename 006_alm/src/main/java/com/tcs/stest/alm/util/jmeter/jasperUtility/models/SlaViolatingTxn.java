/*
 * Holds one row about a labelled entry: a label, a metric value and an SLA value both kept as
 * Strings, a double deviation percentage and a Boolean flag read through getFieldIsRed.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class SlaViolatingTxn {

	String fieldSamplerlabel;
	/**
	 * Unlike SlaConfiguredTxn, the metric value here is a String, so it is stored as given and
	 * never used numerically in this class.
	 */
	String fieldMetricValue;
	String fieldSlaValue;
	double fieldDeviationPercentage;
	/**
	 * Boxed Boolean, so it may hold null as well as true or false; unboxing a null result from
	 * getFieldIsRed throws NullPointerException.
	 */
	Boolean FieldIsRed;

	public SlaViolatingTxn(String fieldSamplerlabel, String fieldMetricValue, String fieldSlaValue,
			double fieldDeviationPercentage, Boolean fieldIsRed) {
		super();
		this.fieldSamplerlabel = fieldSamplerlabel;
		this.fieldMetricValue = fieldMetricValue;
		this.fieldSlaValue = fieldSlaValue;
		this.fieldDeviationPercentage = fieldDeviationPercentage;
		this.FieldIsRed = fieldIsRed;

	}

	public String getFieldSamplerlabel() {
		return this.fieldSamplerlabel;
	}

	public void setFieldSamplerlabel(String fieldSamplerlabel) {
		this.fieldSamplerlabel = fieldSamplerlabel;
	}

	public String getFieldMetricValue() {
		return this.fieldMetricValue;
	}

	public void setFieldMetricValue(String fieldMetricValue) {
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

	public Boolean getFieldIsRed() {
		return this.FieldIsRed;
	}

	public void setFieldIsRed(Boolean fieldIsRed) {
		this.FieldIsRed = fieldIsRed;
	}

}
