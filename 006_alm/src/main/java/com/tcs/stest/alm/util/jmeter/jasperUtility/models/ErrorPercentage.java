package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

/**
 * The constructor and setter parameter is named fieldOverallFailure, but it is stored in
 * fieldOverallError. Property names come from the getter and setter, so the property is
 * fieldOverallError.
 */
public class ErrorPercentage {

	private double fieldOverallSuccess;
	private double fieldOverallError;

	public ErrorPercentage(double fieldOverallSuccess, double fieldOverallFailure) {
		super();
		this.fieldOverallSuccess = fieldOverallSuccess;
		this.fieldOverallError = fieldOverallFailure;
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

	public void setFieldOverallError(double fieldOverallFailure) {
		this.fieldOverallError = fieldOverallFailure;
	}

}
