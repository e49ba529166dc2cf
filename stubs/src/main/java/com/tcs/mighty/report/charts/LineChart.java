package com.tcs.mighty.report.charts;

import java.util.HashMap;

/**
 * Stand-in for the report engine's line chart (not the real report engine); see Chart.
 */
public class LineChart {

	public static Object generateSeriesLineChart(String[] names, String[] nameIds, String[] series, String[] seriesIds,
			Double[] values, HashMap config) {
		return Chart.describe("SERIES_LINE_CHART", names, nameIds, series, seriesIds, values, config);
	}
}
