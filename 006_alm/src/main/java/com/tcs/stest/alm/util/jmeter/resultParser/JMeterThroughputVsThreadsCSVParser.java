/*
 * Reads a JMeter throughput-versus-threads CSV and stores one JmeterThroughputVsThreads entity per
 * value cell, linked to a single test run. Column 0 of each data row holds the thread count, and
 * each other column holds a throughput for the sampler named in the header. Only parse flag 0 is
 * handled; with any other flag the file is read, nothing is stored, and true is still returned.
 * Inserts go through the caller's session, flushed and cleared every 100 persists and again in the
 * finally block.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThroughputVsThreads;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThroughputVsThreadsImpl;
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

public class JMeterThroughputVsThreadsCSVParser {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Needs a non-null session and VO, otherwise it logs and returns false. Any exception is
	 * logged and also gives false. The VO's file location is overwritten with folder plus
	 * filename.
	 */
	public static boolean insertJMeterThroughputVsThreadsCSV(JMeterTestRunVO jMeterTestRunVO,Session session){

		boolean status = false;
		BufferedReader fileReader = null;
		int noOfColumnsInJmeterThroughputVsThreadsCSV = 0;
		String line = null;
		boolean isFirstLine = true;
		String[] transactionListInHeader = null;
		// Rounds to two decimals with a dot separator so Double.parseDouble can read the text
		// back.
		DecimalFormat df = new DecimalFormat( "#.##", DecimalFormatSymbols.getInstance(Locale.ROOT) );
		int insertBatchCounter = 0;

		try{
			if(session!=null && jMeterTestRunVO!=null){

				//Concatenating folder with file name to read the csv file path
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());

				// Read the csv file from path property of TestRun
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO.getJmeterTestResultFileLocation()));

				// Instantiate the TestRun entity and set the id from the property.
				TestRun testRun = new TestRunImpl();
				// Only the id is set; this one instance links every persisted row to the run.
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				// Get the tokens from each line and store it in the entity along with the TestRun id
				while ((line = fileReader.readLine()) != null){

					// Header row holds the sampler labels
					if(isFirstLine){
						transactionListInHeader = line.split(",");
						noOfColumnsInJmeterThroughputVsThreadsCSV = transactionListInHeader.length;
						isFirstLine = false;
						continue;
					}

					String[] tokens = null;
					// The header width as the limit keeps trailing empty cells, which the empty
					// check below maps to 0.0.
					tokens = line.split(",",noOfColumnsInJmeterThroughputVsThreadsCSV);

					// CSV parser logic for TransactionOnly
					if(jMeterTestRunVO.getJmeterParseFlag().intValue() == 0){

						// For header "Threads,Login,Search" and row "10,4.567,", the loop stores
						// (10.0, Login, 4.57) and (10.0, Search, 0.0).
						for(int tokenCounter=1; tokenCounter < noOfColumnsInJmeterThroughputVsThreadsCSV; tokenCounter++){
							JmeterThroughputVsThreads jmeterThroughputVsThreads = new JmeterThroughputVsThreadsImpl();
							// The thread count is not checked for emptiness, so an empty first
							// cell throws and ends the load with false.
							jmeterThroughputVsThreads.setNumberOfThreads(Double.parseDouble(df.format(new Double(tokens[0]))));
							if(transactionListInHeader != null){
								jmeterThroughputVsThreads.setSamplerLabel(transactionListInHeader[tokenCounter]);
							}
							jmeterThroughputVsThreads.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
							if(!tokens[tokenCounter].isEmpty()){
								jmeterThroughputVsThreads.setThroughputValue(Double.parseDouble(df.format(Double.parseDouble(tokens[tokenCounter]))));
							}else{
								jmeterThroughputVsThreads.setThroughputValue(0.0);
							}
							jmeterThroughputVsThreads.setTestRun(testRun);
							session.persist(jmeterThroughputVsThreads);

							/**
							 * Enabling batch processing
							 */
							insertBatchCounter++;
							// The counter spans all rows, so every 100th persist pushes pending
							// inserts and empties the session.
							if ( insertBatchCounter % 100 == 0 ) {
								session.flush();
								session.clear();
							}
						}
					}
				}
				status = true;
			}else{
				LOGGER.debug("Input parameter NULL in JMeterThroughputVsThreadsCSVParser class.");
			}
		}catch(Exception e){
			status = false;
			LOGGER.printStackTrace(e);
		}finally{
			try {
				transactionListInHeader = null;
				line = null;
				// Runs on success and on failure alike, so rows persisted before an exception are
				// flushed as well.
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
