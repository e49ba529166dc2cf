package com.tcs.mighty.report.charts;

import java.util.HashMap;

/**
 * Stand-in for the report engine's pie chart (not the real report engine); see Chart.
 */
public class PieChart {

	public static Object generatePieChart(String[] names, String[] nameIds, Double[] values, HashMap config) {
		return Chart.describe("PIE_CHART", names, nameIds, null, null, values, config);
	}
}
