package com.tcs.mighty.report.charts;

import java.util.HashMap;

/**
 * Stand-in for the report engine's bar chart (not the real report engine); see Chart.
 */
public class BarChart {

	public static Object generateSeriesBarChart(String[] names, String[] nameIds, String[] series, String[] seriesIds,
			Double[] values, HashMap config) {
		return Chart.describe("SERIES_BAR_CHART", names, nameIds, series, seriesIds, values, config);
	}

	public static Object generateStackedBarChart(String[] names, String[] nameIds, String[] series, String[] seriesIds,
			Double[] values, HashMap config) {
		return Chart.describe("STACK_BAR_CHART", names, nameIds, series, seriesIds, values, config);
	}
}
