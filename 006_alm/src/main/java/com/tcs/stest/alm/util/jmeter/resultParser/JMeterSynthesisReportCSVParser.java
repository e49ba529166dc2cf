/*
 * Loads a JMeter synthesis report CSV into the database, one JmeterSynthesisReport entity per data
 * row, all linked to a single test run. After the header, each row is read by fixed position:
 * label, count, average, min, max, 90% line, std dev, error, rate, bandwidth and average bytes.
 * Every numeric cell passes through checkIfTokenIsNumber, so text becomes 0.0, and is then rounded
 * to two decimals. Inserts go through the caller's session, flushed and cleared every 100 rows and
 * again in the finally block.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReportImpl;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.util.StestLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.hibernate.Session;

public class JMeterSynthesisReportCSVParser{

	private static final StestLogger LOGGER = StestLogger.
			getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Loads the results from the synthesis report csv file to the database
	 * @param jMeterTestRunVO
	 * @param session
	 * @return true if the file was loaded, false otherwise
	 */
	public static boolean insertJmeterSynthesisReportCSV(JMeterTestRunVO jMeterTestRunVO,Session session){

		// Returns false when the session or VO is null, or when any exception is caught. The VO's
		// file location is rebuilt from folder plus filename, with no separator added.
		boolean status = false;
		BufferedReader fileReader = null;
		// The two-decimal pattern uses Locale.ROOT so its dot separator parses back with Double;
		// 3.14159 becomes 3.14.
		DecimalFormat df = new DecimalFormat( "#.##", DecimalFormatSymbols.getInstance(Locale.ROOT) );
		int noOfColumnsInJmeterSynthesisReportCSV = 0;
		String line = null;
		String[] transactionListInHeader = null;
		boolean isFirstLine = true;
		int insertBatchCounter = 0;

		try{
			if(session!=null && jMeterTestRunVO!=null){

				//Concatenating folder with file name to read the csv file path
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());

				LOGGER.debug("SynthesisReport.csv === " + jMeterTestRunVO.getJmeterTestResultFileLocation());

				// Read the csv file from path property of TestRun
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO.getJmeterTestResultFileLocation()));

				// Instantiate the TestRun entity and set the id from the property.
				TestRun testRun = new TestRunImpl();
				testRun.setId(jMeterTestRunVO.getJmeterTestRunId());

				while ((line = fileReader.readLine()) != null){

					if(isFirstLine){
						transactionListInHeader = line.split(",");
						noOfColumnsInJmeterSynthesisReportCSV = transactionListInHeader.length;
						isFirstLine = false;
						continue;
					}

					String[] tokens = null;
					// Only the header's width caps the split. Each data row must still have at
					// least 11 fields, or the fixed indexes below throw and the load returns
					// false.
					tokens = line.split(",",noOfColumnsInJmeterSynthesisReportCSV);

							JmeterSynthesisReport jmeterSynthesisReport = new JmeterSynthesisReportImpl();
							jmeterSynthesisReport.setSamplerLabel(tokens[0]);
							// An empty or text cell is mapped to "0.0" first, so one bad value
							// stores 0.0 instead of aborting the whole file.
							jmeterSynthesisReport.setAggregateReportCount(Double.parseDouble(df.format(new Double(checkIfTokenIsNumber(tokens[1])))));
							jmeterSynthesisReport.setAverage(Double.parseDouble(df.format(new Double(checkIfTokenIsNumber(tokens[2])))));
							jmeterSynthesisReport.setAggregateReportMin(Double.parseDouble(df.format(new Double(checkIfTokenIsNumber(tokens[3])))));
							jmeterSynthesisReport.setAggregateReportMax(Double.parseDouble(df.format(new Double(checkIfTokenIsNumber(tokens[4])))));
							jmeterSynthesisReport.setAggregateReport90pLine(Double.parseDouble(df.format(new Double(checkIfTokenIsNumber(tokens[5])))));
							jmeterSynthesisReport.setAggregateReportStddev(Double.parseDouble(df.format(Double.parseDouble(checkIfTokenIsNumber(tokens[6])))));
							// The error value is scaled by 100 before rounding, so 0.01234 becomes
							// 1.234 and then 1.23.
							jmeterSynthesisReport.setAggregateReportError90p(Double.parseDouble(df.format(Double.parseDouble(checkIfTokenIsNumber(tokens[7]))*100)));
							jmeterSynthesisReport.setAggregateReportRate(Double.parseDouble(df.format(Double.parseDouble(checkIfTokenIsNumber(tokens[8])))));
							jmeterSynthesisReport.setAggregateReportBandwidth(Double.parseDouble(df.format(Double.parseDouble(checkIfTokenIsNumber(tokens[9])))));
							jmeterSynthesisReport.setAverageBytes(Double.parseDouble(df.format(Double.parseDouble(checkIfTokenIsNumber(tokens[10])))));
							jmeterSynthesisReport.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);
							jmeterSynthesisReport.setTestRun(testRun);
							session.persist(jmeterSynthesisReport);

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
				// Set only after the last line, so a header-only file returns true with nothing
				// stored.
				status = true;
			}else{
				LOGGER.debug("Input parameter NULL in JMeterSynthesisReportCSVParser class.");
			}
		}catch(Exception e){
			status = false;
			LOGGER.printStackTrace(e);
		}finally{
			try {
				transactionListInHeader = null;
				line = null;
				if(session!= null){
					// Runs on success and on failure alike, so rows persisted before an exception
					// are flushed too.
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

	/**
	 * Returns the token unchanged when it parses as a number, otherwise "0.0".
	 */
	private static String checkIfTokenIsNumber(String numberToBeInserted) throws ParseException{

		// Starts as the input, so a token that passes both checks is returned as it is.
		String numberToBeInserted_temp = numberToBeInserted;

		try{
			// The whole token must parse as a double, as the callers convert it with Double.
			NumberFormat.getInstance().parse(numberToBeInserted);
			// NumberFormat uses the default locale and accepts a numeric prefix: "12abc" parses as
			// 12. This stricter call is what rejects such a token.
			Double.parseDouble(numberToBeInserted);
		} catch (NumberFormatException nfe) {
			// Both failure kinds give the same fallback string, which the callers turn into 0.0.
			numberToBeInserted_temp = "0.0";
		} catch (ParseException pe) {
			numberToBeInserted_temp = "0.0";
		}
		return numberToBeInserted_temp;

	}



}
