/*
 * Reads a comma-separated response-times-over-time file and persists one response-time entity per
 * data cell through the given Hibernate session. The header fixes the column count and the sampler
 * labels. Each data row's column 0 is a clock time that the helper turns into elapsed milliseconds
 * from the first data row, together with a count of how often that first time recurs. The VO's
 * parse flag picks per-sampler entities (flag 0) or totals entities (flag 1); cells from index 1
 * on are stored, with empty cells as 0.0. Inserts are flushed every 100 entities and on exit, and
 * null input or any exception returns false.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTotalsImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTxnImpl;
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
 * into the STEST table <1> ResponseTimesOverTimeOverall.csv
 * 
 *
 */
public class JMeterResponseTimeOverTimeCSVParser {

	/**
	 * Log output is filed under the service class's logger name rather than this parser's.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * The VO is changed by this call, and a missing file makes the FileReader throw, so the method
	 * returns false.
	 */
	public static boolean insertJMeterResponseTimeOverTimeCSV(
			JMeterTestRunVO jMeterTestRunVO, Session session) {
		BufferedReader fileReader = null;
		int noOfColumnsInJMeterResponseTimeOverTimeCSV = 0;
		String tokens[] = null;
		String line = null;
		boolean isFirstLine = true;
		String[] transactionListInHeader = null;
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		int insertBatchCounter = 0;
		boolean isMinTimeChecked = false;
		String minTimeStr = null;
		// Starts at -1 so that the first data row, which equals the saved time, brings it to 0.
		long dayCount = -1;
		// Pattern of column 0, such as 10:15:30.5, as passed to the helper.
		String JMETER_RESULT_LOG_TIME_FORMAT = "HH:mm:ss.S";
		long diffInTimeInMillis = 0;
		try {
			if (session == null || jMeterTestRunVO == null) {
				LOGGER.debug("Input parameter NULL in JMeterResponseTimeOverTimeCSVParser class.");
				return false;
			} else {

				// Folder and filename are joined as they are and written back into the VO, so the
				// folder value must carry its own trailing separator.
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO
						.getJmeterTestResultFolderLocation()
						+ 	jMeterTestRunVO.getJmeterTestResultFilename());
				LOGGER.debug("ResponseTimesOverTimeOverall.csv === "
						+ jMeterTestRunVO.getJmeterTestResultFileLocation());
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO
						.getJmeterTestResultFileLocation()));

				TestRun testRun = new TestRunImpl();
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				while ((line = fileReader.readLine()) != null) {

					if (isFirstLine) {
						// The header is split without a limit, so trailing empty names are
						// dropped; a header of Time,Login,Search gives 3 columns and two data
						// cells per row.
						transactionListInHeader = line
								.split(",");
						noOfColumnsInJMeterResponseTimeOverTimeCSV = transactionListInHeader.length;
						isFirstLine = false;
					} else {
						// A limit equal to the header width keeps trailing empty cells and puts
						// extra commas into the last cell; a row with fewer cells throws on the
						// index, and the catch returns false.
						tokens = line.split(",",
								noOfColumnsInJMeterResponseTimeOverTimeCSV);

						// The first data row's time is the reference for every elapsed time in the
						// file.
						if (!isMinTimeChecked) {
							minTimeStr = tokens[0];
							isMinTimeChecked = true;
						}
						// Raised once for the first row, giving 0, and once more each time a later
						// row repeats that exact time string.
						if (minTimeStr != null && minTimeStr.equals(tokens[0])) {
							dayCount++;
						}

						// Computed once per row, so all cells of a row share the same elapsed
						// time.
						diffInTimeInMillis = JmeterResultUtils
								.calculateDiffInMillis(minTimeStr, tokens[0],
										JMETER_RESULT_LOG_TIME_FORMAT,
										dayCount);

						// Flag 0 writes per-sampler entities and flag 1 below writes totals; any
						// other value reads the file but stores nothing.
						if (jMeterTestRunVO.getJmeterParseFlag() == 0) { // jmeter
																			// multiple
																			// response
																			// table
							for (int tokenCounter = 1; tokenCounter < noOfColumnsInJMeterResponseTimeOverTimeCSV; tokenCounter++) {
								JmeterRespOverTimeTxn jmeterRespOverTimeTxn = new JmeterRespOverTimeTxnImpl();

								/*
								 * Calculate ElapsedTime in milli sec.
								 * ResponseTimesOverTime CSV includes results of
								 * multiple transaction. It includes ElapsedTime
								 * of the transaction and response time of one
								 * of the transaction.
								 */

								jmeterRespOverTimeTxn
										.setElapsedTime(diffInTimeInMillis);

								// Each cell takes its label from the header name in the same
								// column.
								if (transactionListInHeader != null) {
									jmeterRespOverTimeTxn
											.setSamplerLabek(transactionListInHeader[tokenCounter]);
								}
								jmeterRespOverTimeTxn
										.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);

								// An empty cell is stored as 0.0. Other values are rounded to two
								// decimals, so 250.456 becomes 250.46, using root-locale
								// symbols.
								if (!tokens[tokenCounter].isEmpty()) {
									jmeterRespOverTimeTxn
											.setResponseTimeValue(Double
													.parseDouble(df
															.format(Double.parseDouble(tokens[tokenCounter]))));
								} else {
									jmeterRespOverTimeTxn
											.setResponseTimeValue(0.0);
								}

								jmeterRespOverTimeTxn.setTestRun(testRun);
								session.persist(jmeterRespOverTimeTxn);

								// Every 100 persisted entities, the pending inserts are flushed
								// and the session is cleared, which bounds what it holds for large
								// files.
								insertBatchCounter++;
								if (insertBatchCounter % 100 == 0) {
									session.flush();
									session.clear();
								}
							} // end of ResponseTimesOverTime CSV

						}
						// Totals rows carry no sampler label but use the same elapsed time and
						// rounding as the per-sampler branch.
						if (jMeterTestRunVO.getJmeterParseFlag() == 1) { // jmeter
																			// total
																			// response
																			// table
							for (int tokenCounter = 1; tokenCounter < noOfColumnsInJMeterResponseTimeOverTimeCSV; tokenCounter++) {
								JmeterRespOverTimeTotals jmeterRespOverTimeTotals = new JmeterRespOverTimeTotalsImpl();

								jmeterRespOverTimeTotals
										.setElapsedTime(diffInTimeInMillis);

								jmeterRespOverTimeTotals
										.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);

								if (!tokens[tokenCounter].isEmpty()) {
									jmeterRespOverTimeTotals
											.setResponseTimeValue(Double
													.parseDouble(df
															.format(Double.parseDouble(tokens[tokenCounter]))));
								} else {
									jmeterRespOverTimeTotals
											.setResponseTimeValue(0.0);
								}
								jmeterRespOverTimeTotals.setTestRun(testRun);
								session.persist(jmeterRespOverTimeTotals);

								insertBatchCounter++;
								if (insertBatchCounter % 100 == 0) {
									session.flush();
									session.clear();
								}
							} // end of ResponseTimesOverTime CSV
						}
					} // end of else..no initial line
				} // end of while readline
			} // end else
		} catch (Exception e) {
			// Entities already persisted are still flushed by the finally block before false is
			// returned.
			LOGGER.printStackTrace(e);
			return false;
		} finally {
			try {
				transactionListInHeader = null;
				tokens = null;
				line = null;
				if (session != null) {
					// Writes the last partial batch of fewer than 100 entities.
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
		// Also returned when the file has a header but no data rows, in which case nothing is
		// persisted.
		return true;
	}
}
