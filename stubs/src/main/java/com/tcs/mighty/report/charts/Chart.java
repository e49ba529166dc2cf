package com.tcs.mighty.report.charts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the report engine's charting (not the real report engine): instead of a rendered
 * chart, a serializable description of it, the caller's settings plus one entry per data point.
 */
class Chart {

	static HashMap describe(String type, String[] names, String[] nameIds, String[] series, String[] seriesIds,
			Double[] values, HashMap config) {
		HashMap chart = new HashMap(config);
		chart.put("CHART_TYPE", type);
		List points = new ArrayList();
		for (int i = 0; i < values.length; i++) {
			HashMap point = new HashMap();
			point.put("name", names[i]);
			point.put("nameId", nameIds[i]);
			if (series != null) {
				point.put("series", series[i]);
				point.put("seriesId", seriesIds[i]);
			}
			point.put("value", values[i]);
			points.add(point);
		}
		chart.put("CHART_DATA", points);
		return chart;
	}
}
