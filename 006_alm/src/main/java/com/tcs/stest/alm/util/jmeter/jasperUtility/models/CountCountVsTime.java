/*
 * Pairs a long time value with two double counts; the constructor sets all three and each accessor
 * only reads or writes its own field.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class CountCountVsTime {
	/**
	 * Primitive fields, so none can hold null and each keeps exactly the value last assigned.
	 */
	private long fieldTime;
	private double fieldCount1;
	private double fieldCount2;

	public CountCountVsTime(long fieldTime, double fieldCount1, double fieldCount2) {
		super();
		this.fieldTime = fieldTime;
		this.fieldCount1 = fieldCount1;
		this.fieldCount2 = fieldCount2;
	}

	public long getFieldTime() {
		return this.fieldTime;
	}

	public void setFieldTime(long fieldTime) {
		this.fieldTime = fieldTime;
	}

	public double getFieldCount1() {
		return this.fieldCount1;
	}

	public void setFieldCount1(double fieldCount1) {
		this.fieldCount1 = fieldCount1;
	}

	public double getFieldCount2() {
		return this.fieldCount2;
	}

	public void setFieldCount2(double fieldCount2) {
		this.fieldCount2 = fieldCount2;
	}

}
