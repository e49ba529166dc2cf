/*
 * Pairs a long time value with a double count; the constructor sets both and each accessor only
 * reads or writes its own field, with no checks.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class CountVsTime {
	private long fieldTime;
	private double fieldCount;

	public CountVsTime(long fieldTime, double fieldCount) {
		super();
		this.fieldTime = fieldTime;
		this.fieldCount = fieldCount;
	}

	public long getFieldTime() {
		return this.fieldTime;
	}

	public void setFieldTime(long fieldTime) {
		this.fieldTime = fieldTime;
	}

	public double getFieldCount() {
		return this.fieldCount;
	}

	public void setFieldCount(double fieldCount) {
		this.fieldCount = fieldCount;
	}

}
