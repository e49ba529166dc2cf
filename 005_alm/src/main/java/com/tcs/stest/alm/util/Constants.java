package com.tcs.stest.alm.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flags, separators and fixed lists shared by the alm services and utilities.
 */
public class Constants {

	/**
	 * Platform dependent: "\" on Windows and "/" elsewhere, so paths built with it differ between
	 * the two.
	 */
	public static final String FILE_SEPARATOR = File.separator;

	public static final Boolean BOOLEAN_TRUE = Boolean.TRUE;
	public static final String YES_FLAG = "Y";
	/**
	 * Character counterpart of YES_FLAG. Compare Character fields with this, since a Character
	 * never equals the String "Y".
	 */
	public static final Character C_YES_FLAG = Character.valueOf('Y');
	/**
	 * Has the same value as LR_DELETE_FLAG_NO; each tool's entities use its own constant.
	 */
	public static final Character JMETER_DELETE_FLAG_NO = Character.valueOf('N');
	public static final Character LR_DELETE_FLAG_NO = Character.valueOf('N');

	public static final Long MAIL_BATCH_PROGRAM_ID = Long.valueOf(7);

	/** Entity type to the prefix of its project root path, e.g. "RQ" + project id. */
	public static final Map<String, String> entityToRootPathPrefixMap = new HashMap<String, String>();

	/** Entities holding the results of one JMeter run, in the order they are deleted. */
	public static final List<String> jmeterRelatedTableTobeDeletedFromSuite = new ArrayList<String>();

	/** Entities holding the results of one LoadRunner run, in the order they are deleted. */
	public static final List<String> lrRelatedTableTobeDeletedFromSuite = new ArrayList<String>();

	static {
		// A HashMap, so iterating over the entity types follows no fixed order.
		entityToRootPathPrefixMap.put("Requirement", "RQ");
		entityToRootPathPrefixMap.put("TestCase", "TC");
		entityToRootPathPrefixMap.put("TestSet", "TS");
		entityToRootPathPrefixMap.put("Wiki", "DC");

		// Each name becomes a full class name, e.g. "HitsPerSecond" gives
		// com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecond. A new entry must match its
		// class name exactly, and RunConfig stays last.
		for (String name : Arrays.asList("BytesThroughputTime", "HitsPerSecond", "LatenciesTimeTotals",
				"LatenciesTimeTxn", "RespOverTimeTotals", "RespOverTimeTxn", "RespTimeDistTotals", "RespTimeDistTxn",
				"RespVsThreadsTotals", "RespVsThreadsTxn", "ResponseCodesSecond", "ResponseTimePTotals",
				"ResponseTimePTxn", "SynthesisReport", "TestExecOverallSla", "TestExecTxnSla", "ThreadOverTimeTotals",
				"ThreadOverTimeTxn", "ThroughputVsThreads", "TxnsPerSecTotals", "TxnsPerSecTxn", "RunConfig")) {
			jmeterRelatedTableTobeDeletedFromSuite.add("com.tcs.stest.alm.entity.texec.jmeter.Jmeter" + name);
		}
		// Short names shared with the JMeter list ("HitsPerSecond", "RunConfig") become distinct
		// classes through the "Lr" prefix.
		for (String name : Arrays.asList("AnalysisSummary", "AvgTxnRespTime", "GraphTabularData", "HitsPerSecond",
				"HttpResponseSummary", "ReportTxnSummary", "RunningVuser", "StatisticsSummary", "Throughput",
				"TotalTxnPerSecond", "TxnPerSecond", "TxnRespTimeDist", "TxnRespTimeLoad", "TxnRespTimeP", "TxnSummary",
				"RunConfig")) {
			lrRelatedTableTobeDeletedFromSuite.add("com.tcs.stest.alm.entity.texec.loadrunner.Lr" + name);
		}
	}

	/**
	 * Joins the given strings; a null argument is appended as the text "null".
	 */
	public static String stringConcat(String... strings) {
		StringBuilder builder = new StringBuilder();
		// A null array, as in stringConcat((String[]) null), throws NullPointerException here;
		// only null elements are tolerated.
		for (String s : strings) {
			builder.append(s);
		}
		return builder.toString();
	}
}
