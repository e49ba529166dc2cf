/*
 * Reads one JMeter percentile CSV for a test run and persists its cells as Hibernate entities
 * through the caller's session. The header row gives the column count and the labels. Each later
 * row holds a percentile in column 0 and one response time per remaining column. The VO's parse
 * flag picks the entity: 1 stores unlabelled totals rows, 0 stores per-transaction rows named from
 * the header. Inserts are flushed and cleared every 100 persists and once more in the finally
 * block.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTotalsImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTxnImpl;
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

public class JMeterResponseTimePercentileCSVParser {

	private static final StestLogger LOGGER = StestLogger.
			getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Needs a non-null session and VO, otherwise it only logs and returns false. The VO's file
	 * location is overwritten with folder plus filename, joined with no separator. Any exception,
	 * such as a missing file or a short row, is logged and gives false, but rows persisted before
	 * it are still flushed in the finally block.
	 */
	public static boolean insertJMeterResponseTimePercentileCSV(JMeterTestRunVO jMeterTestRunVO,Session session){

		boolean status = false;
		BufferedReader fileReader = null;
		int noOfColumnsInJMeterResponseTimePercentileCSV = 0;
		String line = null;
		boolean isFirstLine = true;
		String[] transactionListInHeader = null;
		// Rounds to at most two decimals with a dot separator, so the text parses back with
		// Double.parseDouble; for example 12.3456 becomes "12.35" and then 12.35.
		DecimalFormat df = new DecimalFormat( "#.##", DecimalFormatSymbols.getInstance(Locale.ROOT) );
		int insertBatchCounter = 0;

		try{
			if(session!=null && jMeterTestRunVO!=null){

				//Concatenating folder with file name to read the csv file path
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());

				LOGGER.debug("ResponseTimesPercentilesOverall.csv === " + jMeterTestRunVO.getJmeterTestResultFileLocation());

				// Read the csv file from path property of TestRun
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO.getJmeterTestResultFileLocation()));

				// Instantiate the TestRun entity and set the id from the property.
				TestRun testRun = new TestRunImpl();
				// Only the id is set; this one instance is attached to every row persisted below,
				// linking each row to the run.
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				while ((line = fileReader.readLine()) != null){

					if(isFirstLine){
						transactionListInHeader = line.split(",");
						noOfColumnsInJMeterResponseTimePercentileCSV = transactionListInHeader.length;
						isFirstLine = false;
						continue;
					}

					String[] tokens = null;
					// Using the header width as the limit caps the token count and keeps trailing
					// empty fields. A row with fewer fields than the header sends the index past
					// the array and ends the load through the catch.
					tokens = line.split(",",noOfColumnsInJMeterResponseTimePercentileCSV);

					// CSV parser logic for TotalOnly
					if(jMeterTestRunVO.getJmeterParseFlag().intValue() == 1){

							// Column 0 repeats on every totals row and the header labels are not
							// stored; header "P,A,B" with row "90,120.456,300" gives (90.0,
							// 120.46) and (90.0, 300.0).
							for(int tokenCounter=1; tokenCounter < noOfColumnsInJMeterResponseTimePercentileCSV; tokenCounter++){
								JmeterResponseTimePTotals jmeterResponseTimePTotals = new JmeterResponseTimePTotalsImpl();
								jmeterResponseTimePTotals.setPercentileValue(Double.parseDouble(df.format(Double.parseDouble(tokens[0]))));
								jmeterResponseTimePTotals.setResponseTimeValue(Double.parseDouble(df.format(new Double(tokens[tokenCounter]))));
								jmeterResponseTimePTotals.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
								jmeterResponseTimePTotals.setTestRun(testRun);
								session.persist(jmeterResponseTimePTotals);
								/**
								 * Enabling batch processing
								 */
								insertBatchCounter++;
								// The counter spans all rows, so every 100th persist pushes
								// pending inserts and empties the session instead of holding the
								// whole file in memory.
								if ( insertBatchCounter % 100 == 0 ) {
									session.flush();
									session.clear();
								}
							}
					}

					// CSV parser logic for TransactionOnly
					if(jMeterTestRunVO.getJmeterParseFlag().intValue() == 0){

							for(int tokenCounter=1; tokenCounter < noOfColumnsInJMeterResponseTimePercentileCSV; tokenCounter++){
								JmeterResponseTimePTxn jmeterResponseTimePTxn = new JmeterResponseTimePTxnImpl();
								jmeterResponseTimePTxn.setPercentileValue(Double.parseDouble(df.format(Double.parseDouble(tokens[0]))));
								jmeterResponseTimePTxn.setResponseTimeValue(Double.parseDouble(df.format(new Double (tokens[tokenCounter]))));
								jmeterResponseTimePTxn.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
								if(transactionListInHeader != null){
									// The header cell at the same index names the transaction for
									// this value.
									jmeterResponseTimePTxn.setSamplerLabel(transactionListInHeader[tokenCounter]);
								}
								jmeterResponseTimePTxn.setTestRun(testRun);
								session.persist(jmeterResponseTimePTxn);
								/**
								 * Enabling batch processing
								 */
								insertBatchCounter++;
								if ( insertBatchCounter % 100 == 0 ) {
									session.flush();
									session.clear();
								}
							}
					}
				}
				// Reached only after the last line, so a header-only or empty file also returns
				// true with nothing stored.
				status = true;
			}else{
				LOGGER.debug("Input parameter NULL in JMeterResponseTimePercentileCSVParser class.");
			}
		}catch(Exception e){
			status = false;
			LOGGER.printStackTrace(e);
		}finally{
			try {
				transactionListInHeader = null;
				line = null;
				if(session!= null){
					session.flush();
					session.clear();
				}
				if(fileReader!=null){
					fileReader.close();
					fileReader = null;
				}
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
		}
		return status;
	}

}
