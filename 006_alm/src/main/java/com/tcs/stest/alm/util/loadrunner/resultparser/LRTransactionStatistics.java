package com.tcs.stest.alm.util.loadrunner.resultparser;

/**
 * Plain holder for one legend row of a LoadRunner transaction graph: color, scale, measurement name
 * and description.
 */
public class LRTransactionStatistics {

	protected String color;
	protected double scale;
	protected String measurement;
	protected String description;

	public LRTransactionStatistics(String color, double scale,
			String measurement, String description) {
		this.color = color;
		this.scale = scale;
		this.measurement = measurement;
		this.description = description;
	}

	/**
	 * This is the only getter; the other fields are protected, so only this package and subclasses
	 * can read them.
	 */
	public String getMeasurement() {
		return measurement;
	}
}
