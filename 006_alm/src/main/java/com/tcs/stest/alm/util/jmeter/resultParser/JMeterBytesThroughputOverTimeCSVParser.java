package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterBytesThroughputTime;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterBytesThroughputTimeImpl;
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
 * Loads a JMeter bytes-throughput-over-time CSV into the database, one entity per data row, linked
 * to the test run.
 */
public class JMeterBytesThroughputOverTimeCSVParser {

	/**
	 * The logger is registered under TestCaseServiceBeanImpl's name, so these log lines appear
	 * under that class.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * inserts the bytes throughput over time report for a test run from
	 * the JMeter bytes throughput over time csv file
	 */
	public static boolean insertJmeterBytesThroughputOverTimeCSV(JMeterTestRunVO jMeterTestRunVO, Session session) {
		
		boolean isInserted = false; 

		BufferedReader fileReader = null; // BufferedReader object to read csv input file
		int noOfColumnsInJmeterBytesThroughoutOverTimeCSV = 0;

		String[] transactionListInHeader = null; // column names in the csv file
		String line = null; // a line in jmeter csv file
		boolean isFirstLine = true; // indicates the first line in jmeter csv
									// file which contains the column names
		boolean isMinTimeChecked = false;
		String minTimeStr = null;
		int insertBatchCounter = 0;
		// Starts at -1 because the first data row always equals minTimeStr and raises it to 0.
		long dayCount = -1;
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		String JMETER_RESULT_LOG_TIME_FORMAT = "HH:mm:ss.S";

		try {
			if ((session != null) && (jMeterTestRunVO != null)) {

				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO.getJmeterTestResultFolderLocation()
						+ jMeterTestRunVO.getJmeterTestResultFilename());
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO.getJmeterTestResultFileLocation()));

				// initializing and mapping the test run - set the test run id
				TestRun testRun = new TestRunImpl();
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				// start processing the csv input file
				while ((line = fileReader.readLine()) != null) {

					if (isFirstLine == true) {
						// get the column names in the csv file
						transactionListInHeader = line.split(",");
						noOfColumnsInJmeterBytesThroughoutOverTimeCSV = transactionListInHeader.length;

						isFirstLine = false;
					} else {
						
						// The limit keeps any extra commas in the last column, so a row never
						// yields more tokens than the header has columns.
						String[] tokens = line.split(",", noOfColumnsInJmeterBytesThroughoutOverTimeCSV);
						JmeterBytesThroughputTime jmeterBytesThroughputTime = new JmeterBytesThroughputTimeImpl();
						
						if (isMinTimeChecked == false) {
							minTimeStr = tokens[0];
							isMinTimeChecked = true;
						}
						// Times carry no date. Each time the first row's time comes back, the day
						// count goes up by one. This lets calculateDiffInMillis add whole days, so
						// the elapsed time keeps rising past midnight.
						if (minTimeStr != null && minTimeStr.equals(tokens[0])) {
							dayCount = dayCount + 1;
						}

						long diffInTimeInMillis = JmeterResultUtils.calculateDiffInMillis(minTimeStr, tokens[0], JMETER_RESULT_LOG_TIME_FORMAT, dayCount);

						// Setting Elapsed Time relative to the very first event
						jmeterBytesThroughputTime.setElapsedTime(diffInTimeInMillis);
						jmeterBytesThroughputTime.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);

						// The value is rounded to two decimals through its text form, for example
						// 1234.5678 becomes 1234.57. The "#.##" pattern uses root-locale
						// symbols, so the dot decimal separator always reparses.
						jmeterBytesThroughputTime.setBytesRecievedPerSecond(Double.parseDouble(df.format(new Double(tokens[1]))));
						jmeterBytesThroughputTime.setBytesSentPerSecond(Double.parseDouble(df.format(new Double(tokens[2]))));
						jmeterBytesThroughputTime.setTestRun(testRun);// set the test run id of csv entry/text_run_id
						session.save(jmeterBytesThroughputTime);
						// flush and clear the session in batches
						insertBatchCounter++;
						// Flushes and clears every 100 saves, so the session does not keep every
						// row in memory.
						if (insertBatchCounter % 100 == 0) {
							
							session.flush();
							session.clear();
						}

					}// if (isFirstLine == false)
				}// while ((line = fileReader.readLine()) != null)

				// Reached only after every line is read. A row that fails partway still leaves the
				// earlier rows saved, and the method returns false.
				isInserted = true;
			}// ((session != null) && (jMeterTestRunVO != null))
			else {
				LOGGER.debug("Input parameter NULL in JMeterBytesThroughputOverTimeCSVParser class.");
				isInserted = false;
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			isInserted = false;

		} finally {
			try {
				transactionListInHeader = null;
				line = null;

				// Flushes in every case, including after an exception, so rows saved before the
				// failure are still written.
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
		return isInserted;
	}
}
