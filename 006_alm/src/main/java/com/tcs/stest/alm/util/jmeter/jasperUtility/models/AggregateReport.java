/*
 * Holds one labelled row of statistics as plain mutable state: a String label, a Boolean flag and
 * nine Double figures. The constructor sets all eleven together, and each can later be read or
 * replaced through its own getter and setter. No value is checked, derived or converted, so
 * whatever the caller passes, including null, is exactly what later readers get back.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class AggregateReport {
	private String samplerLabel;
	/**
	 * Boxed Boolean, so it can hold null as well as true or false; code that unboxes the getter's
	 * result into a boolean throws NullPointerException when it is null.
	 */
	private Boolean isTransactionController;
	/**
	 * The nine figures are boxed Double rather than double, so a missing figure can be stored as
	 * null instead of being forced to zero.
	 */
	private Double aggregateReportCount;
	private Double aggregateReportErrorPercentage;
	private Double aggregateReportMax;
	private Double aggregateReportMin;
	private Double average;
	private Double aggregateReportStddev;
	private Double aggregateReport90pLine;
	private Double aggregateReportRate;
	private Double aggregateReportBandwidth;

	/**
	 * Nine of the eleven parameters are Double and sit side by side. Swapping two of them at a
	 * call site, for example passing min before max, still compiles and silently stores each value
	 * in the other's field, so keep callers in this exact order.
	 */
	public AggregateReport(String samplerLabel, Boolean isTransactionController, Double aggregateReportCount,
			Double aggregateReportErrorPercentage, Double aggregateReportMax, Double aggregateReportMin,
			Double average, Double aggregateReportStddev, Double aggregateReport90pLine, Double aggregateReportRate,
			Double aggregateReportBandwidth) {
		super();
		this.samplerLabel = samplerLabel;
		this.isTransactionController = isTransactionController;
		this.aggregateReportCount = aggregateReportCount;
		this.aggregateReportErrorPercentage = aggregateReportErrorPercentage;
		this.aggregateReportMax = aggregateReportMax;
		this.aggregateReportMin = aggregateReportMin;
		this.average = average;
		this.aggregateReportStddev = aggregateReportStddev;
		this.aggregateReport90pLine = aggregateReport90pLine;
		this.aggregateReportRate = aggregateReportRate;
		this.aggregateReportBandwidth = aggregateReportBandwidth;
	}

	public String getSamplerLabel() {
		return this.samplerLabel;
	}

	public void setSamplerLabel(String samplerLabel) {
		this.samplerLabel = samplerLabel;
	}

	public Boolean getIsTransactionController() {
		return this.isTransactionController;
	}

	public void setIsTransactionController(Boolean isTransactionController) {
		this.isTransactionController = isTransactionController;
	}

	public Double getAggregateReportCount() {
		return this.aggregateReportCount;
	}

	public void setAggregateReportCount(Double aggregateReportCount) {
		this.aggregateReportCount = aggregateReportCount;
	}

	public Double getAggregateReportErrorPercentage() {
		return this.aggregateReportErrorPercentage;
	}

	public void setAggregateReportErrorPercentage(Double aggregateReportErrorPercentage) {
		this.aggregateReportErrorPercentage = aggregateReportErrorPercentage;
	}

	public Double getAggregateReportMax() {
		return this.aggregateReportMax;
	}

	public void setAggregateReportMax(Double aggregateReportMax) {
		this.aggregateReportMax = aggregateReportMax;
	}

	public Double getAggregateReportMin() {
		return this.aggregateReportMin;
	}

	public void setAggregateReportMin(Double aggregateReportMin) {
		this.aggregateReportMin = aggregateReportMin;
	}

	public Double getAverage() {
		return this.average;
	}

	public void setAverage(Double average) {
		this.average = average;
	}

	public Double getAggregateReportStddev() {
		return this.aggregateReportStddev;
	}

	public void setAggregateReportStddev(Double aggregateReportStddev) {
		this.aggregateReportStddev = aggregateReportStddev;
	}

	public Double getAggregateReport90pLine() {
		return this.aggregateReport90pLine;
	}

	public void setAggregateReport90pLine(Double aggregateReport90pLine) {
		this.aggregateReport90pLine = aggregateReport90pLine;
	}

	public Double getAggregateReportRate() {
		return this.aggregateReportRate;
	}

	public void setAggregateReportRate(Double aggregateReportRate) {
		this.aggregateReportRate = aggregateReportRate;
	}

	public Double getAggregateReportBandwidth() {
		return this.aggregateReportBandwidth;
	}

	public void setAggregateReportBandwidth(Double aggregateReportBandwidth) {
		this.aggregateReportBandwidth = aggregateReportBandwidth;
	}

}
