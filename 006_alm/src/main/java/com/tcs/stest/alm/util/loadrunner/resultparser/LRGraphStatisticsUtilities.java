/*
 * Parses LoadRunner HTML graph reports, already loaded as jsoup Documents, into statistics
 * objects. Each public find method hands its document to the parser that matches its graph's
 * legend: a single row read into LRGraphStatistics, one object per legend row with eight, seven or
 * three cells, or a single three-cell LRTransactionStatistics. All parsers select the cells of
 * table.legendTable rows with class legendRow and read them by fixed position. They strip no-break
 * spaces, and for most numbers commas, before parsing, and take a description from one of the
 * VerBl8 font elements by position.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LRGraphStatisticsUtilities {

	/**
	 * Replacement target used to delete no-break spaces and thousands separators, and also the
	 * description returned when the document has too few VerBl8 elements.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Running Vusers, hits per second and throughput graphs share one layout, so all three
	 * delegate to getStatistics.
	 */
	public static LRGraphStatistics findRunningVUsersStatistics(Document doc) {
		return getStatistics(doc);
	}

	public static LRGraphStatistics findHitsPerSecondStatistics(Document doc) {
		return getStatistics(doc);
	}

	public static LRTransactionStatistics findTransationSummaryStatistics(
			Document doc) {
		return getTransactionStatistics(doc);
	}

	/**
	 * Average response time, transactions per second, total transactions per second and percentile
	 * graphs have one legend row per series, each parsed by getListStatistics.
	 */
	public static List<LRGraphStatistics> findAverageTransationResponseTimeStatistics(
			Document doc) {
		return getListStatistics(doc);
	}

	public static List<LRTransactionStatistics> findTransationResponseTimeDistributionStatistics(
			Document doc) {
		return getTransactionListStatistics(doc);
	}

	public static LRGraphStatistics findThroughputStatistics(Document doc) {
		return getStatistics(doc);
	}

	/**
	 * Rows of this graph have no median column, so they map to LRBaseGraphStatistics.
	 */
	public static List<LRBaseGraphStatistics> findTransationResponseTimeUnderLoadStatistics(
			Document doc) {
		return getTransactionResponseTimeUnderLoadListStatistics(doc);
	}

	public static List<LRGraphStatistics> findTransationPerSecondStatistics(
			Document doc) {
		return getListStatistics(doc);
	}

	public static List<LRGraphStatistics> findTotalTransactionPerSecondStatistics(
			Document doc) {
		return getListStatistics(doc);
	}

	public static List<LRGraphStatistics> findTransationResponseTimePercentileStatistics(
			Document doc) {
		return getListStatistics(doc);
	}

	/**
	 * Reads only the first three legend cells. The color keeps the whole style attribute instead
	 * of going through extractColor. The scale drops no-break spaces and commas, so "1,000" parses
	 * as 1000.0.
	 */
	public static LRTransactionStatistics getTransactionStatistics(Document doc) {
		Elements tds = doc
				.select("table[class=legendTable] tr[class=legendRow] td");
		String color = tds.get(0).attr("style");
		double scale = Double.parseDouble(tds.get(1).text()
				.replaceAll("\u00a0", EMPTY_STRING)
				.replaceAll(",", EMPTY_STRING));
		String measurement = tds.get(2).text();
		String description = getTransactionDescription(doc);
		LRTransactionStatistics transactionStatistics = new LRTransactionStatistics(
				color, scale, measurement, description);
		return transactionStatistics;
	}

	/**
	 * Selecting cells across the whole document flattens every legend row into one list, so
	 * indexes 0 to 7 fall in the first row when it has at least eight cells: color style, scale,
	 * measurement, minimum, average, maximum, median and standard deviation. A missing cell throws
	 * IndexOutOfBoundsException and a non-numeric one throws NumberFormatException, and neither is
	 * caught here.
	 */
	public static LRGraphStatistics getStatistics(Document doc) {
		Elements tds = doc
				.select("table[class=legendTable] tr[class=legendRow] td");
		String color = extractColor(tds.get(0).attr("style"));
		double scale = Double.parseDouble(tds.get(1).text()
				.replaceAll("\u00a0", EMPTY_STRING));
		String measurement = tds.get(2).text();
		// Example: the text "1,234.56" followed by a no-break space becomes "1234.56" and parses
		// to 1234.56.
		double graphMinimum = Double.parseDouble(tds.get(3).text()
				.replaceAll("\u00a0", EMPTY_STRING)
				.replaceAll(",", EMPTY_STRING));
		double graphAverage = Double.parseDouble(tds.get(4).text()
				.replaceAll("\u00a0", EMPTY_STRING)
				.replaceAll(",", EMPTY_STRING));
		double graphMaximum = Double.parseDouble(tds.get(5).text()
				.replaceAll("\u00a0", EMPTY_STRING)
				.replaceAll(",", EMPTY_STRING));
		double graphMedian = Double.parseDouble(tds.get(6).text()
				.replaceAll("\u00a0", EMPTY_STRING)
				.replaceAll(",", EMPTY_STRING));
		double graphStandardDeviation = Double.parseDouble(tds.get(7).text()
				.replaceAll("\u00a0", EMPTY_STRING)
				.replaceAll(",", EMPTY_STRING));
		// This method and the under-load list parser take the seventh VerBl8 element, while the
		// other list parsers take the sixth.
		String description = getDescription(doc);
		LRGraphStatistics graphStatistics = new LRGraphStatistics(color, scale,
				measurement, graphMinimum, graphAverage, graphMaximum,
				graphMedian, graphStandardDeviation, description);
		return graphStatistics;
	}

	/**
	 * Builds one LRGraphStatistics per legend row, using the same eight-column layout as
	 * getStatistics. It returns null, not an empty list, when no legend row matches, so callers
	 * must check for null.
	 */
	public static List<LRGraphStatistics> getListStatistics(Document doc) {
		Elements trs = doc
				.select("table[class=legendTable] tr[class=legendRow]");
		List<LRGraphStatistics> graphStatisticsList = null;
		if (trs != null && trs.size() > 0) {
			graphStatisticsList = new ArrayList<LRGraphStatistics>();
			for (Element tr : trs) {

				Elements tds = tr.select("td");
				String color = extractColor(tds.get(0).attr("style"));
				double scale = Double.parseDouble(tds.get(1).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				String measurement = tds.get(2).text();
				double graphMinimum = Double.parseDouble(tds.get(3).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				double graphAverage = Double.parseDouble(tds.get(4).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				double graphMaximum = Double.parseDouble(tds.get(5).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				double graphMedian = Double.parseDouble(tds.get(6).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				double graphStandardDeviation = Double.parseDouble(tds.get(7)
						.text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				// The description is read from the whole document, so every entry in the list gets
				// the same text.
				String description = getTransactionDescription(doc);
				LRGraphStatistics graphStatistics = new LRGraphStatistics(
						color, scale, measurement, graphMinimum, graphAverage,
						graphMaximum, graphMedian, graphStandardDeviation,
						description);
				graphStatisticsList.add(graphStatistics);
			}
		}
		return graphStatisticsList;
	}

	/**
	 * Seven-column variant, where index 6 holds the standard deviation because these rows have no
	 * median. It also returns null when no legend row exists.
	 */
	public static List<LRBaseGraphStatistics> getTransactionResponseTimeUnderLoadListStatistics(
			Document doc) {
		Elements trs = doc
				.select("table[class=legendTable] tr[class=legendRow]");
		List<LRBaseGraphStatistics> graphStatisticsList = null;
		if (trs != null && trs.size() > 0) {
			graphStatisticsList = new ArrayList<LRBaseGraphStatistics>();
			for (Element tr : trs) {
				Elements tds = tr.select("td");
				String color = extractColor(tds.get(0).attr("style"));
				double scale = Double.parseDouble(tds.get(1).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				String measurement = tds.get(2).text();
				double graphMinimum = Double.parseDouble(tds.get(3).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				double graphAverage = Double.parseDouble(tds.get(4).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				double graphMaximum = Double.parseDouble(tds.get(5).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				double graphStandardDeviation = Double.parseDouble(tds.get(6)
						.text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				String description = getDescription(doc);
				LRBaseGraphStatistics graphStatistics = new LRBaseGraphStatistics(
						color, scale, measurement, graphMinimum, graphAverage,
						graphMaximum, graphStandardDeviation, description);
				graphStatisticsList.add(graphStatistics);
			}
		}
		return graphStatisticsList;
	}

	/**
	 * Three-column variant that builds one LRTransactionStatistics per row from color, scale and
	 * measurement. It returns null when no legend row exists.
	 */
	public static List<LRTransactionStatistics> getTransactionListStatistics(
			Document doc) {
		Elements trs = doc
				.select("table[class=legendTable] tr[class=legendRow]");
		List<LRTransactionStatistics> transactionStatisticsList = null;
		if (trs != null && trs.size() > 0) {
			transactionStatisticsList = new ArrayList<LRTransactionStatistics>();
			for (Element tr : trs) {
				Elements tds = tr.select("td");
				String color = extractColor(tds.get(0).attr("style"));
				double scale = Double.parseDouble(tds.get(1).text()
						.replaceAll("\u00a0", EMPTY_STRING)
						.replaceAll(",", EMPTY_STRING));
				String measurement = tds.get(2).text();
				String description = getTransactionDescription(doc);
				LRTransactionStatistics transactionStatistics = new LRTransactionStatistics(
						color, scale, measurement, description);
				transactionStatisticsList.add(transactionStatistics);
			}
		}
		return transactionStatisticsList;
	}

	/**
	 * Returns the text of the seventh font element with class VerBl8 (index 6), or the empty
	 * constant when fewer than seven exist.
	 */
	private static String getDescription(Document doc) {
		Elements descriptionElem = doc.select("table tr td font[class=VerBl8]");
		if (descriptionElem != null && descriptionElem.size() > 6) {
			Element desElement = descriptionElem.get(6);
			String text = desElement.text();
			return text;
		}
		return EMPTY_STRING;
	}

	/**
	 * Same as getDescription, but takes the sixth VerBl8 element (index 5) and so needs at least
	 * six.
	 */
	private static String getTransactionDescription(Document doc) {
		Elements descriptionElem = doc.select("table tr td font[class=VerBl8]");
		if (descriptionElem != null && descriptionElem.size() > 5) {
			Element desElement = descriptionElem.get(5);
			String text = desElement.text();
			return text;
		}
		return EMPTY_STRING;
	}

	/**
	 * Takes the text after the last colon of a style value and removes semicolons, so
	 * "background-color:#FF0000;" yields "#FF0000". Whitespace after the colon is kept, and a
	 * value without a colon is returned unchanged.
	 */
	private static String extractColor(String colorStyle) {
		int indexOfColon = colorStyle.lastIndexOf(":");
		String color = null;
		if (indexOfColon >= 0 && colorStyle.length() > 1) {
			color = colorStyle.substring(indexOfColon + 1);
			color = color.replace(";", EMPTY_STRING);
		} else {
			return colorStyle;
		}
		return color;
	}
}
