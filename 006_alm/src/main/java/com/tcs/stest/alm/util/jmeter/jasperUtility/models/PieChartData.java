package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

/**
 * One slice of a report pie chart: its label and its count.
 */
public class PieChartData {

	String fieldDescription;
	/**
	 * A whole-number count; a slice's share of the pie is this count over the sum of all slices'
	 * counts.
	 */
	long fieldValue;

	public PieChartData(String fieldDescription, long fieldValue) {
		this.fieldDescription = fieldDescription;
		this.fieldValue = fieldValue;
	}

	public String getFieldDescription() {
		return this.fieldDescription;
	}

	public long getFieldValue() {
		return this.fieldValue;
	}
}
