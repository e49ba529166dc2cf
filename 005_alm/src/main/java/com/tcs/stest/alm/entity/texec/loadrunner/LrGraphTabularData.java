/*
 * Holds one row of a LoadRunner graph's tabular data, tied to its TestRun. The row is a metric
 * with its measurement and description, plus the minimum, average, maximum, median and standard
 * deviation recorded for it. It is compared by id only and is listed in Constants among the
 * LoadRunner entities deleted with a run.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * A row of the graph data table of a LoadRunner run.
 */
public abstract class LrGraphTabularData implements Serializable {

	private static final long serialVersionUID = 1965310709266302809L;

	private Long id;
	private TestRun testrun;
	/**
	 * The statistic fields below are stored as given. Nothing here checks that minimum does not
	 * exceed average or maximum, and any of them may be null.
	 */
	private String metricName;
	private String measurement;
	private String description;
	private Double minimum;
	private Double average;
	private Double maximum;
	private Double median;
	private Double stdDeviation;
	private Character deleteFlag;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestRun getTestrun() {
		return this.testrun;
	}

	public void setTestrun(TestRun testrun) {
		this.testrun = testrun;
	}

	public String getMetricName() {
		return this.metricName;
	}

	public void setMetricName(String metricName) {
		this.metricName = metricName;
	}

	public String getMeasurement() {
		return this.measurement;
	}

	public void setMeasurement(String measurement) {
		this.measurement = measurement;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getMinimum() {
		return this.minimum;
	}

	public void setMinimum(Double minimum) {
		this.minimum = minimum;
	}

	public Double getAverage() {
		return this.average;
	}

	public void setAverage(Double average) {
		this.average = average;
	}

	public Double getMaximum() {
		return this.maximum;
	}

	public void setMaximum(Double maximum) {
		this.maximum = maximum;
	}

	public Double getMedian() {
		return this.median;
	}

	public void setMedian(Double median) {
		this.median = median;
	}

	public Double getStdDeviation() {
		return this.stdDeviation;
	}

	public void setStdDeviation(Double stdDeviation) {
		this.stdDeviation = stdDeviation;
	}

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof LrGraphTabularData)) {
			return false;
		}
		final LrGraphTabularData that = (LrGraphTabularData) object;
		// Returns false when either id is null, so distinct new rows never collapse into one in a
		// set. Their hash is 0.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
