/*
 * Reads a comma-separated response-time distribution file and persists one entity for each
 * positive data cell through the given Hibernate session. Column 0 of each data row is read as a
 * number and stored directly as the elapsed time, with no reference row or day count. The VO's
 * parse flag picks totals entities (flag 1) or per-sampler entities labelled from the header (flag
 * 0). Inserts are flushed and cleared whenever the counter is a multiple of 100, and once more on
 * exit. Null input or any exception gives false.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTotalsImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTxnImpl;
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
 * into the STEST table <1> ResponseTimesDistributionOverall.csv
 * 
 */

public class JMeterResponseTimeDistributionCSVParser {
	/**
	 * Log output is filed under the service class's logger name rather than this parser's.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * The VO's result file location is overwritten with the folder plus the filename, joined with
	 * no separator, so the folder must already end with one.
	 */
	public static boolean insertJMeterResponseTimeDistributionCSV(
			JMeterTestRunVO jMeterTestRunVO, Session session) {
		BufferedReader fileReader = null;
		int noOfColumnsInJMeterResponseTimeDistributionCSV = 0;
		String tokens[] = null;
		String line = null;
		boolean isFirstLine = true;
		String[] transactionListInHeader = null;
		// Counts only persisted entities, since empty or non-positive cells are skipped.
		int insertBatchCounter = 0;
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		try {
			if (session == null || jMeterTestRunVO == null) {
				LOGGER.debug("Input parameter NULL in JMeterResponseTimeDistributionCSVParser class.");
				return false;
			} else {
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO
						.getJmeterTestResultFolderLocation()
						+ 	jMeterTestRunVO.getJmeterTestResultFilename());
				LOGGER.debug("ResponseTimesDistributionOverall.csv === "
						+ jMeterTestRunVO.getJmeterTestResultFileLocation());
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO
						.getJmeterTestResultFileLocation()));

				TestRun testRun = new TestRunImpl();
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				// Only the first line is the header, and it sets both the column count and the
				// sampler labels.
				while ((line = fileReader.readLine()) != null) {
					if (isFirstLine) {
						transactionListInHeader = line
								.split(",");
						noOfColumnsInJMeterResponseTimeDistributionCSV = transactionListInHeader.length;// number
																										// of
																										// samplers
																										// in
																										// header
						isFirstLine = false;
					} else {
						// The split limit equals the header width, so empty trailing cells survive
						// and are skipped below; a shorter row throws on the cell index and the
						// method returns false.
						tokens = line.split(",",
								noOfColumnsInJMeterResponseTimeDistributionCSV);

						// Flag 1 writes totals without labels and flag 0 writes labelled
						// per-sampler rows; any other value persists nothing.
						if (jMeterTestRunVO.getJmeterParseFlag() == 1) {
							for (int tokenCounter = 1; tokenCounter < noOfColumnsInJMeterResponseTimeDistributionCSV; tokenCounter++) {
								// Empty cells and values of 0 or less are not stored at all, and a
								// non-numeric cell throws, which makes the method return false.
								if (!tokens[tokenCounter].isEmpty()
										&& new Double(tokens[tokenCounter]) > 0) {
									// ResponseTimesDistributionTotal CSV
									// includes results of
									// one transaction. It includes ElapsedTime
									// of the transaction and response time of 
									// the
									// transaction.
									JmeterRespTimeDistTotals jmeterRespTimeDistTotals = new JmeterRespTimeDistTotalsImpl();

									// Column 0 is parsed as a double and truncated, so 1500.0
									// becomes 1500 and 99.9 becomes 99; it is reparsed for every
									// stored cell of the row.
									jmeterRespTimeDistTotals
											.setElapsedTime(new Double(tokens[0])
													.longValue()); // convert
																	// string
																	// value of
																	// millisecs
																	// to
																	// double
																	// first and
																	// then to
																	// long
									jmeterRespTimeDistTotals
											.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
									// Rounds to two decimals through "#.##" with root-locale
									// symbols.
									jmeterRespTimeDistTotals
											.setResponseTimeValue(Double.parseDouble(df
													.format(new Double(
															tokens[tokenCounter]))));
									jmeterRespTimeDistTotals
											.setTestRun(testRun);
									session.persist(jmeterRespTimeDistTotals);

									insertBatchCounter++;
								} // end if
								// This check runs for every column, including skipped ones, so it
								// also fires while the counter is still 0 or stays on a multiple
								// of 100 after a skip, flushing whatever is pending at that
								// moment.
								if (insertBatchCounter % 100 == 0) {
									session.flush();
									session.clear();
								}
							} // end of ResponseTimesDistributionTotal CSV
						}
						if (jMeterTestRunVO.getJmeterParseFlag() == 0) {
							for (int tokenCounter = 1; tokenCounter < noOfColumnsInJMeterResponseTimeDistributionCSV; tokenCounter++) {
								// Same skip rule as the totals branch: only non-empty cells with a
								// value above 0 become entities.
								if (!tokens[tokenCounter].isEmpty()
										&& new Double(tokens[tokenCounter]) > 0) {
									JmeterRespTimeDistTxn jmeterRespTimeDistTxn = new JmeterRespTimeDistTxnImpl();

									jmeterRespTimeDistTxn
											.setElapsedTime(new Double(tokens[0])
													.longValue()); // convert
																	// string
																	// value of
																	// millisecs
																	// to
																	// double
																	// first and
																	// then to
																	// long
									jmeterRespTimeDistTxn
											.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);

									if (transactionListInHeader != null) {
										// The label is the header name at the same index as the
										// cell.
										jmeterRespTimeDistTxn
												.setSamplerLabel(transactionListInHeader[tokenCounter]);
									}

									// Rounds to two decimals and parses the result back to a
									// double, so 3.14159 becomes 3.14.
									jmeterRespTimeDistTxn
											.setResponseTimeValue(Double.parseDouble(df
													.format(new Double(
															tokens[tokenCounter]))));
									jmeterRespTimeDistTxn.setTestRun(testRun);
									session.persist(jmeterRespTimeDistTxn);
									insertBatchCounter++;
								}
								if (insertBatchCounter % 100 == 0) {
									session.flush();
									session.clear();
								}
							}
						}

					} // end else ..no intial line

				} // end of readLine
			} // end else

		} catch (Exception e) {
			// Entities persisted before the error are still flushed in the finally block before
			// false is returned.
			LOGGER.printStackTrace(e);
			return false;
		} finally {
			try {
				transactionListInHeader = null;
				tokens = null;
				line = null;

				if (session != null) {
					// Writes the remaining entities of the last partial batch.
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

		// Also returned for a file with only a header, in which case nothing is persisted.
		return true;

	}
}
