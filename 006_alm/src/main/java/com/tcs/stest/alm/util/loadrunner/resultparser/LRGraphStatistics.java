package com.tcs.stest.alm.util.loadrunner.resultparser;

/**
 * Adds the median column, which the shorter legend layout of the base class lacks.
 */
public class LRGraphStatistics extends LRBaseGraphStatistics {

	private double graphMedian;

	/**
	 * @param color
	 * @param scale
	 * @param measurement
	 * @param graphMinimum
	 * @param graphAverage
	 * @param graphMaximum
	 * @param graphMedian
	 * @param graphStandardDeviation
	 * @param description
	 */
	public LRGraphStatistics(String color, double scale, String measurement,
			double graphMinimum, double graphAverage, double graphMaximum,
			double graphMedian, double graphStandardDeviation,
			String description) {
		// The argument order differs from this constructor's own order, where median comes before
		// standard deviation, so positional callers must follow this signature and not the base
		// one.
		super(color, scale, measurement, graphMinimum, graphAverage,
				graphMaximum, graphStandardDeviation, description);
		this.graphMedian = graphMedian;
	}

	/**
	 * @return the graphMedian
	 */
	public double getGraphMedian() {
		return graphMedian;
	}

	/**
	 * @param graphMedian
	 *            the graphMedian to set
	 */
	public void setGraphMedian(double graphMedian) {
		this.graphMedian = graphMedian;
	}

	@Override
	public String toString() {
		// The prefix is "GraphStatistics", not the class name, and the "dercription" label is kept
		// as in the base class.
		return "GraphStatistics [color=" + color + ", scale=" + scale
				+ ", measurement=" + measurement + ", graphMinimum="
				+ graphMinimum + ", graphAverage=" + graphAverage
				+ ", graphMaximum=" + graphMaximum + ", graphMedian="
				+ graphMedian + ", graphStandardDeviation="
				+ graphStandardDeviation + ", dercription=" + description + "]";
	}

}
