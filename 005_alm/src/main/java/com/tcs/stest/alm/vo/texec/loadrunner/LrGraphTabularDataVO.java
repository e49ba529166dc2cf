/*
 * Serializable row of graph statistics: a metric with a text name, description and measurement,
 * together with five summary numbers.
 */
package com.tcs.stest.alm.vo.texec.loadrunner;

import java.io.Serializable;

/**
 * One row of the tabular data of a load runner graph.
 */
public class LrGraphTabularDataVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String metricName;
	private String description;
	private String measurement;
	/**
	 * All five statistics are boxed Doubles, so a missing value is null rather than 0.0 and
	 * reading it as a primitive throws.
	 */
	private Double minimum;
	private Double average;
	/**
	 * Nothing checks that the minimum is no greater than the average and median, or that those are
	 * no greater than the maximum.
	 */
	private Double maximum;
	private Double median;
	/**
	 * Stored as given; it is not computed from the other fields.
	 */
	private Double stdDeviation;

	public String getMetricName() {
		return metricName;
	}

	public void setMetricName(String metricName) {
		this.metricName = metricName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMeasurement() {
		return measurement;
	}

	public void setMeasurement(String measurement) {
		this.measurement = measurement;
	}

	public Double getMinimum() {
		return minimum;
	}

	public void setMinimum(Double minimum) {
		this.minimum = minimum;
	}

	public Double getAverage() {
		return average;
	}

	public void setAverage(Double average) {
		this.average = average;
	}

	public Double getMaximum() {
		return maximum;
	}

	public void setMaximum(Double maximum) {
		this.maximum = maximum;
	}

	public Double getMedian() {
		return median;
	}

	public void setMedian(Double median) {
		this.median = median;
	}

	public Double getStdDeviation() {
		return stdDeviation;
	}

	public void setStdDeviation(Double stdDeviation) {
		this.stdDeviation = stdDeviation;
	}
}
