/*
 * Reads an Apdex CSV export into a map from the first column, a business transaction name, to the
 * Apdex score in the third column. The header line is skipped. The map is stored on the given
 * value object in the finally block, so rows read before any failure are still kept. The same
 * value object is returned, or null when null was passed in.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.util.StestLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * This Class is responsible to parse JmeterApdex CSV files generated during
 * load testing.
 * 
 */
public class JmeterApdexCSVParser {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * This function Parses Jmeter Apdex CSV file and stores the Apdex score of
	 * each business transaction in the given JMeterTestRunVO.
	 * 
	 * @param jMeterTestRunVO
	 *            -> JMeterTestRunVO object
	 * @return JMeterTestRunVO
	 */

	public static JMeterTestRunVO parseJmeterApdexAnalysisCSV(JMeterTestRunVO jMeterTestRunVO) {

		BufferedReader fileReader = null;
		int noOfColumnsInJmeterApdexAnalysisCSV = 0;
		String line = null;
		boolean isFirstLine = true;

		String[] headerArray = null;
		String[] tokens;
		DecimalFormat df = new DecimalFormat("#.##");
		// A repeated transaction name overwrites the earlier entry, so the last line's score wins.
		HashMap apdexScoreMap = new HashMap();
		try {

			if (jMeterTestRunVO != null) {
				jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO
						.getJmeterTestResultFolderLocation()
						+ jMeterTestRunVO.getJmeterTestResultFilename());
				fileReader = new BufferedReader(new FileReader(jMeterTestRunVO
						.getJmeterTestResultFileLocation()));
				while ((line = fileReader.readLine()) != null) {
					if (isFirstLine) {
						headerArray = line.split(",");
						noOfColumnsInJmeterApdexAnalysisCSV = headerArray.length;
						isFirstLine = false;
						continue;
					}

					// A line needs at least three fields. A missing or non-numeric score throws,
					// which stops the loop and leaves only the earlier rows in the map.
					tokens = line.split(",", noOfColumnsInJmeterApdexAnalysisCSV);
					LOGGER.debug("Business Transaction Name === " + tokens[0] + " Apdex Score === "
							+ tokens[2]);

					apdexScoreMap.put(tokens[0], new Double(tokens[2]));

				}
			} else {
				LOGGER.debug("Input parameter NULL in JmeterApdexCSVParser class.");
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);

		} finally {
			// Stored even when parsing failed, so callers get a partial or empty map instead of
			// none.
			if (jMeterTestRunVO != null) {
				jMeterTestRunVO.setJmeterApdexScoreHashMap(apdexScoreMap);
			}
			try {
				headerArray = null;
				tokens = null;
				line = null;
				if (fileReader != null) {
					fileReader.close();
					fileReader = null;
				}
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
				// If closing the reader fails, the map set just above is replaced with null, so
				// callers must handle a null map.
				jMeterTestRunVO.setJmeterApdexScoreHashMap(null);
			}
		}

		return jMeterTestRunVO;
	}
}
