package com.tcs.stest.alm.util.loadrunner.resultparser;

/**
 * Plain holder for one legend row of a LoadRunner HTML graph report: color, scale, measurement
 * name and summary statistics. No field is validated, so any may be null or NaN-free only as the
 * parser supplies them.
 */
public class LRBaseGraphStatistics {

	protected String color;
	protected double scale;
	protected String measurement;
	protected double graphMinimum;
	protected double graphAverage;
	protected double graphMaximum;
	protected double graphStandardDeviation;
	protected String description;

	/**
	 * @param color
	 * @param scale
	 * @param measurement
	 * @param graphMinimum
	 * @param graphAverage
	 * @param graphMaximum
	 * @param graphStandardDeviation
	 * @param description
	 */
	public LRBaseGraphStatistics(String color, double scale,
			String measurement, double graphMinimum, double graphAverage,
			double graphMaximum, double graphStandardDeviation,
			String description) {
		// Fields are stored as given; minimum, average and maximum are not checked against each
		// other.
		super();
		this.color = color;
		this.scale = scale;
		this.measurement = measurement;
		this.graphMinimum = graphMinimum;
		this.graphAverage = graphAverage;
		this.graphMaximum = graphMaximum;
		this.graphStandardDeviation = graphStandardDeviation;
		this.description = description;
	}

	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * @return the scale
	 */
	public double getScale() {
		return scale;
	}

	/**
	 * @param scale
	 *            the scale to set
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}

	/**
	 * @return the measurement
	 */
	public String getMeasurement() {
		return measurement;
	}

	/**
	 * @param measurement
	 *            the measurement to set
	 */
	public void setMeasurement(String measurement) {
		this.measurement = measurement;
	}

	/**
	 * @return the graphMinimum
	 */
	public double getGraphMinimum() {
		return graphMinimum;
	}

	/**
	 * @param graphMinimum
	 *            the graphMinimum to set
	 */
	public void setGraphMinimum(double graphMinimum) {
		this.graphMinimum = graphMinimum;
	}

	/**
	 * @return the graphAverage
	 */
	public double getGraphAverage() {
		return graphAverage;
	}

	/**
	 * @param graphAverage
	 *            the graphAverage to set
	 */
	public void setGraphAverage(double graphAverage) {
		this.graphAverage = graphAverage;
	}

	/**
	 * @return the graphMaximum
	 */
	public double getGraphMaximum() {
		return graphMaximum;
	}

	/**
	 * @param graphMaximum
	 *            the graphMaximum to set
	 */
	public void setGraphMaximum(double graphMaximum) {
		this.graphMaximum = graphMaximum;
	}

	/**
	 * @return the graphStandardDeviation
	 */
	public double getGraphStandardDeviation() {
		return graphStandardDeviation;
	}

	/**
	 * @param graphStandardDeviation
	 *            the graphStandardDeviation to set
	 */
	public void setGraphStandardDeviation(double graphStandardDeviation) {
		this.graphStandardDeviation = graphStandardDeviation;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// The label reads "dercription" and is kept as is, so any code that parses this output
		// must match that spelling.
		return "LRBaseGraphStatistics [color=" + color + ", scale=" + scale
				+ ", measurement=" + measurement + ", graphMinimum="
				+ graphMinimum + ", graphAverage=" + graphAverage
				+ ", graphMaximum=" + graphMaximum
				+ ", graphStandardDeviation=" + graphStandardDeviation
				+ ", dercription=" + description + "]";
	}

}
