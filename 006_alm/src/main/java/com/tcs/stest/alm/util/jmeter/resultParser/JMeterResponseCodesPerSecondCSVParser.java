/*
 * Reads a comma-separated response-codes-per-second file and persists one count entity per data
 * cell through the given Hibernate session. The header row gives each column's response-code
 * category. Column 0 of each data row holds a clock time, which is turned into elapsed
 * milliseconds from the first data row, and every other cell becomes an entity tagged with its
 * header category. There is no parse-flag branch here, so every cell is stored the same way.
 * Inserts are flushed and cleared every 100 entities and once more on exit; null input or any
 * exception returns false.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseCodesSecond;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseCodesSecondImpl;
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
 * into the STEST table <1> ResponseCodesPerSecond.csv
 * 
 */

public class JMeterResponseCodesPerSecondCSVParser {
	/**
	 * Log output is filed under the service class's logger name rather than this parser's.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	public static boolean insertJmeterResponseCodesPerSecondCSV(
			JMeterTestRunVO jMeterTestRunVO, Session session) {
		BufferedReader fileReader = null;
		int noOfColumnsInJmeterResponseCodePerSecondCSV = 0;
		String[] transactionListInHeader = null;
		String tokens[] = null;
		String line = null;
		boolean isFirstLine = true;
		int insertBatchCounter = 0;
		boolean isMinTimeChecked = false;
		String minTimeStr = null;
		// Starts at -1 so that the first data row, which equals the saved first time, brings it to
		// 0; each later repeat of that exact time adds one.
		long dayCount = -1;
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

		// Pattern passed to the helper for column 0, for example 13:05:07.250.
		String JMETER_RESULT_LOG_TIME_FORMAT = "HH:mm:ss.S";
		long diffInTimeInMillis = 0;
		try {
			if (session == null || jMeterTestRunVO == null) {
				LOGGER.debug("Input parameter NULL in JMeterResponseCodesPerSecondCSVParser class.");
				return false;
			} else {

				// Folder and filename are joined with no separator added, and the result is
				// written back into the VO, so the folder value must carry its own trailing
				// separator.
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO
						.getJmeterTestResultFolderLocation()
						+ 	jMeterTestRunVO.getJmeterTestResultFilename());
				LOGGER.debug("ResponseCodesPerSecond.csv === "
						+ jMeterTestRunVO.getJmeterTestResultFileLocation());
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO
						.getJmeterTestResultFileLocation()));
				TestRun testRun = new TestRunImpl();
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				while ((line = fileReader.readLine()) != null) {

					// Only the first line is the header; its split has no limit, so trailing empty
					// category names are dropped.
					if (isFirstLine) {
						transactionListInHeader = line
								.split(",");
						noOfColumnsInJmeterResponseCodePerSecondCSV = transactionListInHeader.length;// number
																										// of
																										// samplers
																										// in
																										// csv
																										// header
						isFirstLine = false;
					} else {
						// A limit equal to the header width keeps empty trailing cells, which are
						// stored as 0.0, and puts extra commas into the last cell; a shorter row
						// throws on the cell lookup and ends the parse with false.
						tokens = line.split(",",
								noOfColumnsInJmeterResponseCodePerSecondCSV);

						// The first data row's time is the reference for every elapsed time.
						if (!isMinTimeChecked) {
							minTimeStr = tokens[0];
							isMinTimeChecked = true;
						}
						if (tokens != null && minTimeStr != null && minTimeStr.equals(tokens[0])) {
							dayCount++;
						}

						for (int tokenCounter = 1; tokenCounter < noOfColumnsInJmeterResponseCodePerSecondCSV; tokenCounter++) {

							/*
							 * Calculate ElapsedTime in milli sec. result of
							 * multiple transaction. It includes ElapsedTime of
							 * the transaction and result of one of the
							 * transaction.
							 */
							diffInTimeInMillis = 0L;
							if (tokens != null) {
								// Elapsed time depends only on column 0 and the day count, so
								// every cell of one row gets the same value.
								diffInTimeInMillis = JmeterResultUtils
										.calculateDiffInMillis(minTimeStr,
												tokens[0],
												JMETER_RESULT_LOG_TIME_FORMAT,
												dayCount);
							}
							JmeterResponseCodesSecond jmeterResponseCodesSecond = new JmeterResponseCodesSecondImpl();

							jmeterResponseCodesSecond
									.setElapsedTime(diffInTimeInMillis);
							jmeterResponseCodesSecond
									.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
							if (transactionListInHeader != null) {
								// The category is the header name in the same column; with a
								// header of Time,200,404, the cell under 404 is stored with
								// category 404.
								jmeterResponseCodesSecond
										.setResponseCodeCategory(transactionListInHeader[tokenCounter]);
							}
							if (!tokens[tokenCounter].isEmpty()) {
								// An empty cell is stored as 0.0. Otherwise the count is rounded
								// to two decimals through a DecimalFormat with root-locale symbols.
								jmeterResponseCodesSecond
										.setResposeCodeCount(Double
												.parseDouble(df
														.format(new Double(
																tokens[tokenCounter]))));
							} else {
								jmeterResponseCodesSecond
										.setResposeCodeCount(0.0);
							}

							jmeterResponseCodesSecond.setTestRun(testRun);
							session.persist(jmeterResponseCodesSecond);

							// Every 100 entities, the pending inserts are flushed and the session
							// is cleared so it does not keep growing with the file.
							insertBatchCounter++;
							if (insertBatchCounter % 100 == 0) {
								session.flush();
								session.clear();
							}
						} // end for ResponseCodesPerSecond

					} // end else

				} // end of while read line

			} // end of else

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
					// Flushes the final batch of fewer than 100 entities.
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

		// Also reached for a file with only a header or no lines at all, in which case nothing is
		// persisted.
		return true;

	}

}
