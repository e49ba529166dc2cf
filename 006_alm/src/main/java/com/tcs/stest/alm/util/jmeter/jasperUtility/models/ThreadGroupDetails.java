/*
 * Describes one group by a name and a type, plus three int counts: threads, load injectors and
 * total threads. The constructor sets all five, the accessors read or write one field each, and
 * toString prints every field by name.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class ThreadGroupDetails {

	private String fieldThreadGroupName;
	private String fieldThreadGroupType;
	private int fieldThreadCount;
	private int fieldLoadInjectors;
	/**
	 * Total threads is stored as passed in and is not computed from the thread count and the
	 * injector count. For example, 10 threads on 2 injectors gives a total of 20 only if the
	 * caller passes 20.
	 */
	private int fieldTotalThreads;

	/**
	 * The three int parameters are positional, so swapping thread count and injector count still
	 * compiles but stores each value in the other's field.
	 */
	public ThreadGroupDetails(String fieldThreadGroupName, String fieldThreadGroupType, int fieldThreadCount,
			int fielsLoadInjectors, int fieldTotalThreads) {
		super();
		this.fieldThreadGroupName = fieldThreadGroupName;
		this.fieldThreadGroupType = fieldThreadGroupType;
		this.fieldThreadCount = fieldThreadCount;
		this.fieldLoadInjectors = fielsLoadInjectors;
		this.fieldTotalThreads = fieldTotalThreads;
	}

	public String getFieldThreadGroupName() {
		return this.fieldThreadGroupName;
	}

	public void setFieldThreadGroupName(String fieldThreadGroupName) {
		this.fieldThreadGroupName = fieldThreadGroupName;
	}

	public String getFieldThreadGroupType() {
		return this.fieldThreadGroupType;
	}

	public void setFieldThreadGroupType(String fieldThreadGroupType) {
		this.fieldThreadGroupType = fieldThreadGroupType;
	}

	public int getFieldThreadCount() {
		return this.fieldThreadCount;
	}

	public void setFieldThreadCount(int fieldThreadCount) {
		this.fieldThreadCount = fieldThreadCount;
	}

	public int getFieldLoadInjectors() {
		return this.fieldLoadInjectors;
	}

	public void setFieldLoadInjectors(int fielsLoadInjectors) {
		this.fieldLoadInjectors = fielsLoadInjectors;
	}

	public int getFieldTotalThreads() {
		return this.fieldTotalThreads;
	}

	public void setFieldTotalThreads(int fieldTotalThreads) {
		this.fieldTotalThreads = fieldTotalThreads;
	}

	@Override
	public String toString() {
		return "ThreadGroupDetails [fieldThreadGroupName=" + this.fieldThreadGroupName + ", fieldThreadGroupType="
				+ this.fieldThreadGroupType + ", fieldThreadCount=" + this.fieldThreadCount + ", fieldLoadInjectors="
				+ this.fieldLoadInjectors + ", fieldTotalThreads=" + this.fieldTotalThreads + "]";
	}

}
