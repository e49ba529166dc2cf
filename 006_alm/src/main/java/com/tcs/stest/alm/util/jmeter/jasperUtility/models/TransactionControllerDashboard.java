/*
 * Holds the chart and table data for one sampler label in a JMeter report dashboard: an aggregate
 * report plus time series and distributions of transactions per second and response time. The
 * constructor fills every field at once, and each setter replaces one list. Lists are stored and
 * returned as given, so the caller and this object share the same list instances.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

import java.util.List;

public class TransactionControllerDashboard {

	/**
	 * Label of the sampler that all the lists below describe.
	 */
	private String fieldSamplerLabel;
	private List<AggregateReport> fieldSamplerDSsynthesisReport;
	private List<CountCountVsTime> fieldSamplerDSTransactionsPerSecond;
	private List<ResponseTimeDistribution> fieldSamplerDSResponseTimeDistribution;
	private List<DurationVsTime> fieldSamplerDSResponseTimeOverTime;
	/**
	 * Has the same element type as the percentile list below, so the two can only be told apart by
	 * which field holds them.
	 */
	private List<DurationVsCount> fieldSamplerDSResponseTimeVsThreads;
	private List<DurationVsCount> fieldSamplerDSResponseTimePercentile;

	//constructor for initialization
	public TransactionControllerDashboard(String fieldSamplerLabel,
			List<AggregateReport> fieldSamplerDSsynthesisReport,
			List<CountCountVsTime> fieldSamplerDSTransactionsPerSecond,
			List<ResponseTimeDistribution> fieldSamplerDSResponseTimeDistribution,
			List<DurationVsTime> fieldSamplerDSResponseTimeOverTime,
			List<DurationVsCount> fieldSamplerDSResponseTimeVsThreads,
			List<DurationVsCount> fieldSamplerDSResponseTimePercentile) {
		
		// Arguments are stored in parameter order. The last two are both lists of DurationVsCount,
		// so swapping them still compiles but puts threads data in the percentile slot.
		this.fieldSamplerLabel = fieldSamplerLabel;
		this.fieldSamplerDSsynthesisReport = fieldSamplerDSsynthesisReport;
		this.fieldSamplerDSTransactionsPerSecond = fieldSamplerDSTransactionsPerSecond;
		this.fieldSamplerDSResponseTimeDistribution = fieldSamplerDSResponseTimeDistribution;
		this.fieldSamplerDSResponseTimeOverTime = fieldSamplerDSResponseTimeOverTime;
		this.fieldSamplerDSResponseTimeVsThreads = fieldSamplerDSResponseTimeVsThreads;
		this.fieldSamplerDSResponseTimePercentile = fieldSamplerDSResponseTimePercentile;
	}

	public String getFieldSamplerLabel() {
		return fieldSamplerLabel;
	}

	public void setFieldSamplerLabel(String fieldSamplerLabel) {
		this.fieldSamplerLabel = fieldSamplerLabel;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up here.
	 */
	public List<AggregateReport> getFieldSamplerDSsynthesisReport() {
		return fieldSamplerDSsynthesisReport;
	}

	public void setFieldSamplerDSsynthesisReport(
			List<AggregateReport> fieldSamplerDSsynthesisReport) {
		this.fieldSamplerDSsynthesisReport = fieldSamplerDSsynthesisReport;
	}

	public List<CountCountVsTime> getFieldSamplerDSTransactionsPerSecond() {
		return fieldSamplerDSTransactionsPerSecond;
	}

	public void setFieldSamplerDSTransactionsPerSecond(
			List<CountCountVsTime> fieldSamplerDSTransactionsPerSecond) {
		this.fieldSamplerDSTransactionsPerSecond = fieldSamplerDSTransactionsPerSecond;
	}

	public List<ResponseTimeDistribution> getFieldSamplerDSResponseTimeDistribution() {
		return fieldSamplerDSResponseTimeDistribution;
	}

	public void setFieldSamplerDSResponseTimeDistribution(
			List<ResponseTimeDistribution> fieldSamplerDSResponseTimeDistribution) {
		this.fieldSamplerDSResponseTimeDistribution = fieldSamplerDSResponseTimeDistribution;
	}

	public List<DurationVsTime> getFieldSamplerDSResponseTimeOverTime() {
		return fieldSamplerDSResponseTimeOverTime;
	}

	public void setFieldSamplerDSResponseTimeOverTime(
			List<DurationVsTime> fieldSamplerDSResponseTimeOverTime) {
		this.fieldSamplerDSResponseTimeOverTime = fieldSamplerDSResponseTimeOverTime;
	}

	public List<DurationVsCount> getFieldSamplerDSResponseTimeVsThreads() {
		return fieldSamplerDSResponseTimeVsThreads;
	}

	public void setFieldSamplerDSResponseTimeVsThreads(
			List<DurationVsCount> fieldSamplerDSResponseTimeVsThreads) {
		this.fieldSamplerDSResponseTimeVsThreads = fieldSamplerDSResponseTimeVsThreads;
	}

	public List<DurationVsCount> getFieldSamplerDSResponseTimePercentile() {
		return fieldSamplerDSResponseTimePercentile;
	}

	/**
	 * Replaces the whole percentile list. Null is accepted without a check.
	 */
	public void setFieldSamplerDSResponseTimePercentile(
			List<DurationVsCount> fieldSamplerDSResponseTimePercentile) {
		this.fieldSamplerDSResponseTimePercentile = fieldSamplerDSResponseTimePercentile;
	}

}
