/*
 * Pairs an int count with a double duration as a mutable holder and renders both as text.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class DurationVsCount {

	private int fieldCount;
	private double fieldDuration;

	public DurationVsCount(int fieldCount, double fieldDuration) {
		super();
		this.fieldCount = fieldCount;
		this.fieldDuration = fieldDuration;
	}

	public int getFieldCount() {
		return this.fieldCount;
	}

	public void setFieldCount(int fieldCount) {
		this.fieldCount = fieldCount;
	}

	public double getFieldDuration() {
		return this.fieldDuration;
	}

	public void setFieldDuration(double fieldDuration) {
		this.fieldDuration = fieldDuration;
	}

	@Override
	public String toString() {
		// Also appends Object's default toString of this instance, which is the class name and
		// hash code, so two objects with equal fields usually print differently.
		return "DurationVsCount [fieldCount=" + this.fieldCount + ", fieldDuration=" + this.fieldDuration
				+ ", toString()=" + super.toString() + "]";
	}

}
