/*
 * Reads a JMeter hits-per-second CSV for one test run and persists each data row as a
 * JmeterHitsPerSecond entity in the caller's Hibernate session. The header line fixes the column
 * count, and the first data row's timestamp becomes the reference for elapsed times. Rows are
 * flushed and cleared every 100 inserts, with a final flush in the finally block. The method
 * returns true once the file is fully read, and false on null input or any exception.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecond;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecondImpl;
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

public class JMeterHitsPerSecondCSVParser {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	
	public static boolean insertJmeterHitsPerSecondCSV(JMeterTestRunVO jMeterTestRunVO, Session session){
		BufferedReader fileReader = null;
		int noOfColumnsInJmeterHitsPerSecondCSV = 0;
		String[] transactionListInHeader=null;
		String line = null;
		boolean isFirstLine = true;
		int insertBatchCounter = 0;
		boolean isMinTimeChecked = false;
		String minTimeStr = null;
		long dayCount = -1;
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		String JMETER_RESULT_LOG_TIME_FORMAT = "HH:mm:ss.S";
		try {
			if (session != null && jMeterTestRunVO != null) {
				// The path is built by plain concatenation, so the folder location must already
				// end with a path separator. The combined path is also stored back on the value
				// object.
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				LOGGER.debug("HitsPerSecond.csv === "+jMeterTestRunVO.getJmeterTestResultFileLocation());

				// Reading Jmeter csv file
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO.getJmeterTestResultFileLocation()));
				// keeping TestRun in JMeterHitsPerSecond as a COMMON property
				
				TestRun testRun = new TestRunImpl();
				// Only the id is set; this one instance is shared by every inserted row as the
				// link to its run.
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());
				
				// Iterating HitsPerSecond.csv file line by line
				while ((line = fileReader.readLine()) != null) {

					// getting no of columns
					if (isFirstLine) {
						// The header is used only to count columns; its names are never read.
						transactionListInHeader=line.split(",");
						noOfColumnsInJmeterHitsPerSecondCSV = transactionListInHeader.length;
						isFirstLine = false;
						continue;
					}
					
					// splitting by comma into at most the header's column count, including trailing empty strings 
					String[] tokens = line.split(",", noOfColumnsInJmeterHitsPerSecondCSV);
					
					// Only the first data row's timestamp string is kept; later rows are measured
					// against it.
					if (!isMinTimeChecked) {
						minTimeStr = tokens[0];
						isMinTimeChecked = true;
					}
					// dayCount starts at -1, so the first data row raises it to 0. Each later row
					// whose timestamp string equals that first one adds one more, and the count
					// goes to calculateDiffInMillis together with the HH:mm:ss.S format.
					if (minTimeStr != null && minTimeStr.equals(tokens[0])) {
						dayCount++;
					}
					long diffInTimeInMillis = JmeterResultUtils.calculateDiffInMillis(minTimeStr, tokens[0], JMETER_RESULT_LOG_TIME_FORMAT, dayCount);
					// Creating new JmeterHitsPerSecond entity
					JmeterHitsPerSecond jMeterHitsPerSecond = new JmeterHitsPerSecondImpl();
					
					// setting values
					jMeterHitsPerSecond.setElapsedTime(diffInTimeInMillis);
					jMeterHitsPerSecond.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
					
					// The value is rounded to two decimals and parsed back, for example 12.3456
					// becomes 12.35. Locale.ROOT keeps '.' as the decimal separator so parseDouble
					// can read the formatted text. A row with fewer than two fields throws here
					// and the method returns false.
					jMeterHitsPerSecond.setServerHitsPerSecond(Double.parseDouble(df.format(new Double(tokens[1]))));
					jMeterHitsPerSecond.setTestRun(testRun);
					
					// inserting into db
					session.persist(jMeterHitsPerSecond);
					
					// batch processing of records
					insertBatchCounter++;
					// Flushing and then clearing every 100 rows writes the inserts and detaches
					// them, which keeps the session's memory bounded on large files.
					if ((insertBatchCounter % 100) == 0) {
						session.flush();
						session.clear();
					}
				}
			} else {
				LOGGER.debug("Input parameter NULL in JMeterHitsPerSecondCSVParser class.");
				return false;
			}
		} catch (Exception e) {
			// Rows persisted before the failure are not discarded; the finally block still flushes
			// them.
			LOGGER.printStackTrace(e);
			return false;
		}finally {
			try {
				transactionListInHeader = null;
				line = null;
				if (session != null) {
					// Writes the last partial batch of fewer than 100 rows, and also runs on the
					// failure and null-input paths.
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
		// An empty file, or one with only a header, reaches here and returns true with nothing
		// inserted.
		return true;
	}
}
