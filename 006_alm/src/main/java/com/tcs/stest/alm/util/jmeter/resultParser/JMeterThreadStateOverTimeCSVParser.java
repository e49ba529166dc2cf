/*
 * Reads a JMeter thread-state CSV whose column 0 is a time of day in "HH:mm:ss.S" form and whose
 * other columns hold thread counts per thread group. Each data row's timestamp is turned into
 * elapsed milliseconds against the first data row, using JmeterResultUtils.calculateDiffInMillis
 * and a day counter. That same elapsed value is stored on every entity built from the row. Parse
 * flag 1 stores unnamed totals rows and flag 0 stores rows named by the header's thread group. All
 * rows are persisted through the caller's session in batches of 100.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotalsImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTxnImpl;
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

public class JMeterThreadStateOverTimeCSVParser{

	private static final StestLogger LOGGER = StestLogger.
			getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Loads the results from the threads state over time csv file to the database
	 * @param jMeterTestRunVO
	 * @param session
	 * @return true if the file was loaded, false otherwise
	 */
	public static boolean insertJMeterThreadStateOverTimeCSV(JMeterTestRunVO jMeterTestRunVO,Session session){

		// Returns false on null inputs or any caught exception; true only after the whole file is
		// read.
		boolean status = false;
		BufferedReader fileReader = null;
		int noOfColumnsInJmeterThreadStateOverTimeCSV = 0;
		String[] transactionListInHeader = null;
		String line = null;
		boolean isFirstLine = true;
		DecimalFormat df = new DecimalFormat( "#.##", DecimalFormatSymbols.getInstance(Locale.ROOT) );
		int insertBatchCounter = 0;
		// Together these three track time: the first data row's timestamp becomes minTimeStr, and
		// dayCount counts how often that exact string has been seen, less one.
		boolean isMinTimeChecked = false;
		String minTimeStr = null;
		// Starts at -1 because the first data row always matches minTimeStr, which lifts the count
		// to 0 before the first difference is computed.
		long dayCount = -1;
		String JMETER_RESULT_LOG_TIME_FORMAT = "HH:mm:ss.S";

		try{
			if(session!=null && jMeterTestRunVO!=null){

				//Concatenating folder with file name to read the csv file path
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());

				LOGGER.debug("ThreadsStateOverTimeOverall.csv === " + jMeterTestRunVO.getJmeterTestResultFileLocation());

				// Read the csv file from path property of TestRun
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO.getJmeterTestResultFileLocation()));

				// Instantiate the TestRun entity and set the id from the property.
				TestRun testRun = new TestRunImpl();
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				// Get the tokens from each line and store it in the entity along with the TestRun id
				while ((line = fileReader.readLine()) != null){

					if(isFirstLine){
						transactionListInHeader = line.split(",");
						noOfColumnsInJmeterThreadStateOverTimeCSV = transactionListInHeader.length;
						isFirstLine = false;
						continue;
					}

					String[] tokens = null;
					// Using the header width as the limit keeps trailing empty cells: with 3
					// columns, "10:00:01.0,5," gives ["10:00:01.0","5",""].
					tokens = line.split(",",noOfColumnsInJmeterThreadStateOverTimeCSV);
					if(!isMinTimeChecked){
						minTimeStr = tokens[0];
						isMinTimeChecked = true;
					}

					// Each time the first timestamp comes round again, another day has passed
					if(minTimeStr != null && minTimeStr.equals(tokens[0])){
						// Only an exact string match raises the count. If a run starts at
						// "23:59:00.0" and that string appears again later, dayCount goes from 0
						// to 1.
						dayCount++;
					}

					// The helper receives the start time, the current time, the pattern and the
					// day count, and its result is shared by every column of this row.
					long diffInTimeInMillis = JmeterResultUtils.calculateDiffInMillis(minTimeStr, tokens[0], JMETER_RESULT_LOG_TIME_FORMAT, dayCount);

					// CSV parser logic for TotalOnly
					if(jMeterTestRunVO.getJmeterParseFlag().intValue() == 1){

						// One totals row is built per value column with no group name, so a file
						// with three groups gives three rows per timestamp.
						for(int tokenCounter=1; tokenCounter < noOfColumnsInJmeterThreadStateOverTimeCSV; tokenCounter++){
							JmeterThreadOverTimeTotals jMeterThreadStateOverTimeTotals = new JmeterThreadOverTimeTotalsImpl();
							jMeterThreadStateOverTimeTotals.setElapsedTime(diffInTimeInMillis);
							jMeterThreadStateOverTimeTotals.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
							// An empty cell is stored as 0.0, but non-numeric text still throws
							// and ends the load with false.
							if(!tokens[tokenCounter].isEmpty()){
								jMeterThreadStateOverTimeTotals.setThreadCount(Double.parseDouble(df.format(Double.parseDouble(tokens[tokenCounter]))));
							}else{
								jMeterThreadStateOverTimeTotals.setThreadCount(0.0);
							}
							jMeterThreadStateOverTimeTotals.setTestRun(testRun);
							session.persist(jMeterThreadStateOverTimeTotals);

							/**
							 * Enabling batch processing
							 */
							insertBatchCounter++;
							// The counter spans all rows and both branches, so every 100th persist
							// pushes pending inserts and empties the session.
							if ( insertBatchCounter % 100 == 0 ) {
								session.flush();
								session.clear();
							}
						}
					}

					// CSV parser logic for TransactionOnly
					if(jMeterTestRunVO.getJmeterParseFlag().intValue() == 0){

						for(int tokenCounter=1; tokenCounter < noOfColumnsInJmeterThreadStateOverTimeCSV; tokenCounter++){
							JmeterThreadOverTimeTxn jmeterThreadOverTimeTxn = new JmeterThreadOverTimeTxnImpl();
							jmeterThreadOverTimeTxn.setElapsedTime(diffInTimeInMillis);

							if(transactionListInHeader != null){
								// The header cell at the same index names the thread group for
								// this count.
								jmeterThreadOverTimeTxn.setThreadGroupName(transactionListInHeader[tokenCounter]);
							}

							jmeterThreadOverTimeTxn.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);

							if(!tokens[tokenCounter].isEmpty()){
								jmeterThreadOverTimeTxn.setThreadCount(Double.parseDouble(df.format(Double.parseDouble(tokens[tokenCounter]))));
							}else{
								jmeterThreadOverTimeTxn.setThreadCount(0.0);
							}

							jmeterThreadOverTimeTxn.setTestRun(testRun);
							session.persist(jmeterThreadOverTimeTxn);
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
				status = true;
			}else{
				LOGGER.debug("Input parameter NULL in JMeterThreadStateOverTimeCSVParser class.");
			}
		}catch(Exception e){
			status = false;
			LOGGER.printStackTrace(e);
		}finally{
			try {
				transactionListInHeader = null;
				line = null;
				// Runs on success and on failure alike, so rows persisted before an exception are
				// flushed too.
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
