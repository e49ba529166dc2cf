/*
 * Reads a comma-separated latency-over-time file whose first line names the columns and whose
 * later rows start with a clock time, and persists one latency entity per data cell through the
 * given Hibernate session. For each row, the time in column 0 is turned into elapsed milliseconds
 * from the first data row. The VO's parse flag then picks totals entities (flag 1) or per-sampler
 * entities labelled from the header (flag 0). Entities are flushed and cleared in batches of 100
 * and once more on exit. The method returns false on null input or any exception, and true
 * otherwise.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTotalsImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTxnImpl;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.util.StestLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.hibernate.Session;

/**
 * This class is used to get the JMeter results from the below files and insert
 * into the STEST table <1> LatenciesOverTimeOverall.csv
 * 
 */

public class JMeterLatencyOverTimeCSVParser {
	/**
	 * Log output is filed under the service class's logger name rather than this parser's.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * The VO is changed by this call: its result file location is overwritten. A missing file
	 * makes the FileReader throw, and the method returns false.
	 */
	public static boolean insertJMeterLatencyOverTimeCSV(
			JMeterTestRunVO jMeterTestRunVO, Session session) {
		BufferedReader fileReader = null;
		int noOfColumnsInJmeterLatencyOverTimeCSV = 0;
		String line = null;
		boolean isFirstLine = true;
		String tokens[] = null;
		String[] transactionListInHeader = null;
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		int insertBatchCounter = 0;
		boolean isMinTimeChecked = false;
		String minTimeStr = null;
		// Starts at -1 so that the first data row, which always matches the saved first time,
		// brings it to 0.
		long dayCount = -1;
		String JMETER_RESULT_LOG_TIME_FORMAT = "HH:mm:ss.S";
		long diffInTimeInMillis =0;
		try {
			if (session == null || jMeterTestRunVO == null) {
				LOGGER.debug("Input parameter NULL in JMeterLatencyOverTimeCSVParser class.");
				return false;
			} else {
				// Folder and filename are joined with no separator added, so the folder value must
				// already end with one.
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO
						.getJmeterTestResultFolderLocation()
						+ 	jMeterTestRunVO.getJmeterTestResultFilename());
					
				LOGGER.debug("LatenciesOverTimeOverall.csv === "
						+ jMeterTestRunVO.getJmeterTestResultFileLocation());
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO
						.getJmeterTestResultFileLocation()));
				TestRun testRun = new TestRunImpl();
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				// Only the first line is treated as the header; every later line is a data row.
				while ((line = fileReader.readLine()) != null) {
					if (isFirstLine) {
						// The header is split with no limit, so trailing empty names are dropped,
						// and its length fixes how many cells each data row is split into; a
						// header of Time,Overall gives 2 columns and one latency cell per row.
						transactionListInHeader = line
								.split(",");
						noOfColumnsInJmeterLatencyOverTimeCSV = transactionListInHeader.length;
						isFirstLine = false;
					} else {
						// The limit keeps trailing empty cells, which become 0.0 below, and folds
						// any extra commas into the last cell; a row with fewer cells than the
						// header throws at tokens[tokenCounter], and the catch returns false.
						tokens = line.split(",",
								noOfColumnsInJmeterLatencyOverTimeCSV);

						// The first data row's time becomes the reference point for all elapsed
						// times in the file.
						if (!isMinTimeChecked) {
							minTimeStr = tokens[0];
							isMinTimeChecked = true;
						}
						// Counts repeats of the reference time: the first row gives 0, and each
						// later row whose time string equals it raises the count by one.
						if (minTimeStr != null && minTimeStr.equals(tokens[0])) {
							dayCount++;
						}
						// The helper gets the reference time, this row's time, the pattern and the
						// day count; the result is shared by every cell of the row.
						diffInTimeInMillis = JmeterResultUtils
								.calculateDiffInMillis(minTimeStr,
										tokens[0], JMETER_RESULT_LOG_TIME_FORMAT,
										dayCount);

						// Flag 1 stores totals entities with no sampler label, and flag 0 below
						// stores per-sampler ones; any other value reads the whole file but
						// persists nothing.
						if (jMeterTestRunVO.getJmeterParseFlag() == 1) {

							// Column 0 holds the time, so data cells start at index 1.
							for (int tokenCounter = 1; tokenCounter < noOfColumnsInJmeterLatencyOverTimeCSV; tokenCounter++) {

								JmeterLatenciesTimeTotals jmeterLatenciesTimeTotals = new JmeterLatenciesTimeTotalsImpl();
								/*
								 * Calculate ElapsedTime in milli sec.
								 * LatenciesOverTimeOverall CSV includes results
								 * of one transaction. It includes ElapsedTime
								 * of the transaction and latency of the
								 * transaction.
								 */
								
								jmeterLatenciesTimeTotals
										.setElapsedTime(diffInTimeInMillis);
								jmeterLatenciesTimeTotals
										.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
								if (!tokens[tokenCounter].isEmpty()) {
									// The value is rounded to two decimals through "#.##", so
									// 12.345 becomes 12.35 under HALF_EVEN. DecimalFormat uses
									// root-locale symbols, so the dot decimal separator always
									// reparses.
									jmeterLatenciesTimeTotals
											.setLatencyValue(Double
													.parseDouble(df
															.format(Double.parseDouble(tokens[tokenCounter]))));
								} else {
									jmeterLatenciesTimeTotals
											.setLatencyValue(0.0);
								}

								jmeterLatenciesTimeTotals.setTestRun(testRun);
								session.persist(jmeterLatenciesTimeTotals);

								// Every 100 persisted entities, the session is flushed and cleared
								// so the pending inserts are written and the session stops holding
								// them.
								insertBatchCounter++;
								if (insertBatchCounter % 100 == 0) {
									session.flush();
									session.clear();
								}
							} // end for LatenciesOverTimeOverall

						}
						if (jMeterTestRunVO.getJmeterParseFlag() == 0) {
							for (int tokenCounter = 1; tokenCounter < noOfColumnsInJmeterLatencyOverTimeCSV; tokenCounter++) {
								JmeterLatenciesTimeTxn jmeterLatenciesTimeTxn = new JmeterLatenciesTimeTxnImpl();

								jmeterLatenciesTimeTxn
										.setElapsedTime(diffInTimeInMillis);
								jmeterLatenciesTimeTxn
										.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
								// The label is the header name in the same column as the cell.
								if (transactionListInHeader != null) {
									jmeterLatenciesTimeTxn
											.setSamplerLabel(transactionListInHeader[tokenCounter]);
								}

								if (!tokens[tokenCounter].isEmpty()) {
									jmeterLatenciesTimeTxn.setLatencyValue(Double
											.parseDouble(df.format(Double
													.parseDouble(tokens[tokenCounter]))));
								} else {
									jmeterLatenciesTimeTxn.setLatencyValue(0.0);
								}

								jmeterLatenciesTimeTxn.setTestRun(testRun);
								session.persist(jmeterLatenciesTimeTxn);

								insertBatchCounter++;
								if (insertBatchCounter % 100 == 0) {
									session.flush();
									session.clear();
								}
							}
						} // end of if flag=0

					} // end else
				} // end while line read
				
				  
			} // end else main

		} catch (Exception e) {
			// Entities persisted before the failure are still flushed by the finally block before
			// false is returned.
			LOGGER.printStackTrace(e);
			return false;
		} finally {
			try {
				tokens = null;
				line = null;
				if (session != null) {
					// Writes the last partial batch of fewer than 100 entities, on both the
					// success and the failure path.
					session.flush();
					session.clear();
				}
				if (fileReader != null) {
					fileReader.close();
					fileReader = null;
				}
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
		}

		return true;

	}
}
