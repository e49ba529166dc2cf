/*
 * Pairs a response-time value held as a String with an int count; both are set by the constructor
 * and changed only through the setters.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class ResponseTimeDistribution {
	/**
	 * A String rather than a number, so it is stored as given and is never parsed or compared
	 * numerically in this class.
	 */
	private String fieldResponseTimeValue;
	private int fieldResponseTimeCount;

	public ResponseTimeDistribution(String fieldResponseTimeValue, int fieldResponseTimeCount) {
		super();
		this.fieldResponseTimeValue = fieldResponseTimeValue;
		this.fieldResponseTimeCount = fieldResponseTimeCount;
	}

	public String getFieldResponseTimeValue() {
		return this.fieldResponseTimeValue;
	}

	public void setFieldResponseTimeValue(String fieldResponseTimeValue) {
		this.fieldResponseTimeValue = fieldResponseTimeValue;
	}

	public int getFieldResponseTimeCount() {
		return this.fieldResponseTimeCount;
	}

	public void setFieldResponseTimeCount(int fieldResponseTimeCount) {
		this.fieldResponseTimeCount = fieldResponseTimeCount;
	}

}
