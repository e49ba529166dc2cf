/*
 * Holds an overall success figure and an overall error figure as two doubles with plain accessors.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class ErrorPercentage {

	private double fieldOverallSuccess;
	private double fieldOverallError;

	/**
	 * The pair is stored as given with no check that the two sum to any total, so 97.5 and 2.5 or
	 * 60 and 60 are both accepted.
	 */
	public ErrorPercentage(double fieldOverallSuccess, double fieldOverallError) {
		super();
		this.fieldOverallSuccess = fieldOverallSuccess;
		this.fieldOverallError = fieldOverallError;
	}

	public double getFieldOverallSuccess() {
		return this.fieldOverallSuccess;
	}

	public void setFieldOverallSuccess(double fieldOverallSuccess) {
		this.fieldOverallSuccess = fieldOverallSuccess;
	}

	public double getFieldOverallError() {
		return this.fieldOverallError;
	}

	public void setFieldOverallError(double fieldOverallError) {
		this.fieldOverallError = fieldOverallError;
	}

}
