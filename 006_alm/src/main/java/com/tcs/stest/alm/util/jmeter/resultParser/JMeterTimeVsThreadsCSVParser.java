/*
 * Reads a thread-count versus response-time CSV export and saves its rows as Hibernate entities.
 * The first line is a header: column 0 holds the thread count and each later column is a sampler
 * label. Each later line is saved against a TestRun that carries only the run id from the value
 * object. Parse flag 0 saves one per-sampler record for each non-first column, and flag 1 saves
 * one totals record per line. Persisted entities are flushed and cleared every 100 inserts and
 * once more in the finally block.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTotalsImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTxnImpl;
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
 * This class is responsible to parse TimesVsThreadsOverall.csv
 *
 */
public class JMeterTimeVsThreadsCSVParser {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * This Function is responible to parse TimesVsThreadsOverall.CSV Result and
	 * insert data into the database.
	 * 
	 * @param jMeterTestRunVO
	 * @param session
	 * @return boolean
	 */
	public static boolean insertJMeterTimeVsTrendCSV(JMeterTestRunVO jMeterTestRunVO,
			Session session) {
		BufferedReader fileReader = null;
		int noOfColumnsInJMeterTimeVsThreadsCSV = 0;
		String line = null;
		boolean isFirstLine = true;
		String[] tokens;
		String[] transactionListInHeader = null;
		// Rounds to at most two decimals with a '.' separator, so the formatted text always parses
		// back with Double.parseDouble; e.g. 12.3456 becomes "12.35" and 3.0 becomes "3".
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		// Counts persists from both branches together so batching works the same for either parse
		// flag.
		int insertBatchCounter = 0;
		try {
			// With a null session or value object nothing is read and the method returns false.
			if (session != null && jMeterTestRunVO != null) {
				// No separator is inserted, so the folder location must already end with one.
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO
						.getJmeterTestResultFolderLocation()
						+ jMeterTestRunVO.getJmeterTestResultFilename());
				LOGGER.debug("TimesVsThreadsOverall.csv === "
						+ jMeterTestRunVO.getJmeterTestResultFileLocation());
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO
						.getJmeterTestResultFileLocation()));
				// A single TestRun holding only the id is shared by every entity saved from this
				// file, to link them to the run.
				TestRun testRun = new TestRunImpl();
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				while ((line = fileReader.readLine()) != null) {
					if (isFirstLine) {
						transactionListInHeader = line.split(",");
						noOfColumnsInJMeterTimeVsThreadsCSV = transactionListInHeader.length;
						isFirstLine = false;
						continue;
					}
					// The limit of the header's column count keeps trailing empty cells as "" so
					// they become 0 below. A line with fewer fields than the header gives a
					// shorter array, and the index error is caught and returns false.
					tokens = line.split(",", noOfColumnsInJMeterTimeVsThreadsCSV);

					// Flags 0 and 1 are checked separately, so any other value reads the file but
					// saves nothing.
					if (jMeterTestRunVO.getJmeterParseFlag() == 0) {
						for (int tokenCounter = 1; tokenCounter < noOfColumnsInJMeterTimeVsThreadsCSV; tokenCounter++) {
							JmeterRespVsThreadsTxn jmeterRespVsThreadsTxn = new JmeterRespVsThreadsTxnImpl();
							jmeterRespVsThreadsTxn.setNumberOfThreads(Double.parseDouble(df
									.format(new Double(tokens[0]))));
							if (transactionListInHeader != null) {
								jmeterRespVsThreadsTxn
										.setSamplerLabel(transactionListInHeader[tokenCounter]);
							}
							jmeterRespVsThreadsTxn
									.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
							// An empty cell is stored as a response time of 0 instead of failing
							// the parse.
							if (!(tokens[tokenCounter].isEmpty())) {
								jmeterRespVsThreadsTxn.setResponseTimeValue(Double.parseDouble(df
										.format(Double.parseDouble(tokens[tokenCounter]))));
							} else {
								jmeterRespVsThreadsTxn.setResponseTimeValue(0d);
							}
							jmeterRespVsThreadsTxn.setTestRun(testRun);

							session.persist(jmeterRespVsThreadsTxn);
							insertBatchCounter++;
							// Flushing and clearing every 100 persists keeps the session from
							// holding every entity of a large file; clearing detaches those
							// already written.
							if (insertBatchCounter % 100 == 0) {
								session.flush();
								session.clear();
							}
						}
					}
					// The totals record takes its response time from column 2 only, so these lines
					// need at least three fields.
					if (jMeterTestRunVO.getJmeterParseFlag() == 1) {
						JmeterRespVsThreadsTotals jmeterRespVsThreadsTotals = new JmeterRespVsThreadsTotalsImpl();

						jmeterRespVsThreadsTotals
								.setNumberOfThreads(Double.parseDouble(df.format(new Double(
										tokens[0]))));

						jmeterRespVsThreadsTotals.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
						if (!(tokens[2].isEmpty())) {
							jmeterRespVsThreadsTotals.setResponseTimeValue(Double
									.parseDouble(df.format(Double.parseDouble(tokens[2]))));
						} else {
							jmeterRespVsThreadsTotals.setResponseTimeValue(0d);
						}
						jmeterRespVsThreadsTotals.setTestRun(testRun);

						session.persist(jmeterRespVsThreadsTotals);
						insertBatchCounter++;
						if (insertBatchCounter % 100 == 0) {
							session.flush();
							session.clear();
						}
					}

				}
				return true;
			}
			LOGGER.debug("Input parameter NULL in JMeterTimeVsThreadsCSVParser class.");
			return false;

		} catch (Exception e) {
			// Any failure, whether file, number format or index, is logged and reported as false;
			// the finally block still flushes what was persisted.
			LOGGER.printStackTrace(e);
			return false;
		} finally {
			try {
				tokens = null;
				transactionListInHeader = null;
				line = null;

				// This flush writes the last partial batch of fewer than 100 entities, and it also
				// runs after an exception.
				if (session != null) {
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

	}

}
