/*
 * Pairs a long time value with a boxed Double duration that may be null; the fields have package
 * access, so classes in the same package can read or write them without the accessors.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class DurationVsTime {

	long fieldTime;
	Double fieldDuration;

	public DurationVsTime(long fieldTime, Double fieldDuration) {
		super();
		this.fieldTime = fieldTime;
		this.fieldDuration = fieldDuration;
	}

	public long getFieldTime() {
		return this.fieldTime;
	}

	public void setFieldTime(long fieldTime) {
		this.fieldTime = fieldTime;
	}

	public Double getFieldDuration() {
		return this.fieldDuration;
	}

	public void setFieldDuration(Double fieldDuration) {
		this.fieldDuration = fieldDuration;
	}

}
