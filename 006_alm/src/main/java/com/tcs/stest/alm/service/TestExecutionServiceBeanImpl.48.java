package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterBytesThroughputTime;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterBytesThroughputTimeFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecond;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecondFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseCodesSecond;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseCodesSecondFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThroughputVsThreads;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThroughputVsThreadsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxnFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterLineChartVO;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Collects Jmeter test result series data for line charts, chosen by metric type and metric name.
	 */
	private List fetchJmeterTestResultLineSeriesData(Session session, String metricType, String metricName,
			long testRunId, String samplerLabel) {

		// One counter serves every loop. Only one branch runs per call, so the loops never share
		// it at the same time.
		int counter;
		List<JmeterBytesThroughputTime> valuesList;
		List<JmeterHitsPerSecond> valuesList1;
		List<JmeterResponseCodesSecond> valuesList2;
		List<JmeterLatenciesTimeTotals> valuesList3;
		List<JmeterRespTimeDistTotals> valuesList4;
		List<JmeterRespOverTimeTotals> valuesList5;
		List<JmeterResponseTimePTotals> valuesList6;
		List<JmeterRespVsThreadsTotals> valuesList7;
		List<JmeterTxnsPerSecTotals> valuesList8;
		List<JmeterThreadOverTimeTotals> valuesList9;
		List<JmeterLatenciesTimeTxn> valuesList10;
		List<JmeterRespTimeDistTxn> valuesList11;
		List<JmeterRespOverTimeTxn> valuesList12;
		List<JmeterResponseTimePTxn> valuesList13;
		List<JmeterRespVsThreadsTxn> valuesList14;
		List<JmeterThroughputVsThreads> valuesList16;

		// An unmatched type or name leaves this list empty. Callers receive an empty list, never
		// null, unless the factory at the transactions-per-second branch returns null.
		List lineChartList = new ArrayList<JmeterLineChartVO>();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

		try {
			LOGGER.debug("Inside fetchJmeterTestResultLineSeriesData method ===");
			LOGGER.debug("metricType === " + metricType);
			LOGGER.debug("metricName === " + metricName);
			LOGGER.debug("testRunId === " + testRunId);
			LOGGER.debug("samplerLabel === " + samplerLabel);

			// A null metricType or metricName throws on trim(). That exception is caught below, so
			// the caller gets an empty list rather than an error. Overall metrics match only their
			// fixed ids, never a domain display value.
			if (metricType.trim().equals("JMETER-TEST-RESULT-OVERALL-METRIC-TYPE")) {

				if (metricName.trim().equals("JMETER_BYTES_THROUGHPUT_OVER_TIME_METRIC_OV")) {

					/** Bytes Throughput */
					valuesList = JmeterBytesThroughputTimeFactory.getBytesThroughputList(session, testRunId);

					for (counter = 0; counter < valuesList.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						// Every value is turned into text with toString(). A null elapsed time or
						// metric value throws, and the outer catch then keeps only the rows before
						// it.
						jmeterLineChartVO.setXaxis((valuesList.get(counter)).getElapsedTime().toString());
						jmeterLineChartVO.setYaxis((valuesList.get(counter)).getBytesRecievedPerSecond().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Hits Per Second */
				} else if (metricName.trim().equals("JMETER_HITS_PER_SECOND_METRIC_OV")) {
					valuesList1 = JmeterHitsPerSecondFactory.getHitsPerSecondList(session, testRunId);

					for (counter = 0; counter < valuesList1.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						jmeterLineChartVO.setXaxis((valuesList1.get(counter)).getElapsedTime().toString());
						jmeterLineChartVO.setYaxis((valuesList1.get(counter)).getServerHitsPerSecond().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Response Codes per Second */
				} else if (metricName.trim().equals("JMETER_RESPONSE_CODES_PER_SECOND_METRIC_OV")) {
					valuesList2 = JmeterResponseCodesSecondFactory.getResponseCodePerSecondList(session, testRunId);

					for (counter = 0; counter < valuesList2.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						jmeterLineChartVO.setXaxis((valuesList2.get(counter)).getElapsedTime().toString());
						jmeterLineChartVO.setYaxis((valuesList2.get(counter)).getResposeCodeCount().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Latencies Over Time */
				} else if (metricName.trim().equals("JMETER_LATENCY_OVER_TIME_METRIC_OV")) {
					valuesList3 = JmeterLatenciesTimeTotalsFactory.getLatencyOverTimeList(session, testRunId);
					for (counter = 0; counter < valuesList3.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						jmeterLineChartVO.setXaxis((valuesList3.get(counter)).getElapsedTime().toString());
						jmeterLineChartVO.setYaxis((valuesList3.get(counter)).getLatencyValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Response Time Distribution */
				} else if (metricName.trim().equals("JMETER_RESPONSE_TIME_DISTRIBUTION_METRIC_OV")) {
					Properties pro = null;
					FileInputStream in = null;
					String jmeterResponseTimeDistInterval = null;
					String tmpDirStr = StestUtilities.getAttachmentPath(session,
							ApplicationProperties.DOMAIN_TEMP_LOCATION);
					LOGGER.debug("tmpDirStr === " + tmpDirStr);
					// The granularity file is looked up per run, e.g. for run 42: <temp>/<capture
					// location>/EXEC_42/42/JmeterReportGranularity.properties. The run id appears
					// twice in the path, and the trailing separator lets the file name be appended
					// directly.
					String destinationPath = tmpDirStr + Constants.FILE_SEPARATOR
							+ ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR
							+ "EXEC_" + testRunId + Constants.FILE_SEPARATOR + testRunId + Constants.FILE_SEPARATOR;
					LOGGER.debug("destinationPath === " + destinationPath);

					String fileName = "JmeterReportGranularity.properties";
					pro = new Properties();

					try {
						// The path is checked before the stream is opened, so a rejected path
						// never reaches FileInputStream. Whatever it throws is handled like any
						// other failure in this block.
						StestUtilities.checkIfValidPath(destinationPath + fileName);
						in = new FileInputStream(destinationPath + fileName);
						pro.load(in);
						jmeterResponseTimeDistInterval = pro
								.getProperty("JMETER_RESPONSE_TIME_DISTRIBUTION_CHART_INTERVAL");
					} catch (IOException e) {
						LOGGER.printStackTrace(e);
						// The 1000 default applies only when reading the file fails with an
						// IOException. If the file loads but has no
						// JMETER_RESPONSE_TIME_DISTRIBUTION_CHART_INTERVAL key, the interval stays
						// null. Long.parseLong then throws in the loop below, and the outer catch
						// returns whatever points were already added.
						jmeterResponseTimeDistInterval = "1000";
					} finally {
						if (in != null) {
							// An IOException from close is not handled here. It propagates to the
							// outer catch, which abandons this metric and returns the list as it
							// stands.
							in.close();
						}
					}

					LOGGER.debug("jmeterResponseTimeDistInterval in overall result chart === "
							+ jmeterResponseTimeDistInterval);

					valuesList4 = JmeterRespTimeDistTotalsFactory.getResponseTimeDistributionTotalsList(session,
							testRunId);
					for (counter = 0; counter < valuesList4.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						// The x label is a bucket range, start to start plus interval. For
						// example, an elapsed time of 2000 with an interval of 1000 gives
						// "2000-3000". The interval is parsed again on each pass, so a non-numeric
						// value fails on the first row.
						String responseTimeValue = (valuesList4.get(counter)).getElapsedTime().toString() + "-"
								+ (((valuesList4.get(counter)).getElapsedTime().longValue())
										+ Long.parseLong(jmeterResponseTimeDistInterval));
						jmeterLineChartVO.setXaxis(responseTimeValue);
						jmeterLineChartVO.setYaxis((valuesList4.get(counter)).getResponseTimeValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Response Time over Time */
				} else if (metricName.trim().equals("JMETER_RESPONSE_TIME_OVER_TIME_METRIC_OV")) {
					valuesList5 = JmeterRespOverTimeTotalsFactory.getResponseOveraTimeList(session, testRunId);
					for (counter = 0; counter < valuesList5.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						jmeterLineChartVO.setXaxis((valuesList5.get(counter)).getElapsedTime().toString());
						jmeterLineChartVO.setYaxis((valuesList5.get(counter)).getResponseTimeValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Response Time Percentile */
				} else if (metricName.trim().equals("JMETER_RESPONSE_TIME_PERCENTILE_METRIC_OV")) {
					valuesList6 = JmeterResponseTimePTotalsFactory.getResponseTimePTotalsList(session, testRunId);
					for (counter = 0; counter < valuesList6.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						// For percentile charts the x axis is the percentile, not elapsed time.
						// The points keep the factory's order.
						jmeterLineChartVO.setXaxis((valuesList6.get(counter)).getPercentileValue().toString());
						jmeterLineChartVO.setYaxis((valuesList6.get(counter)).getResponseTimeValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Times's vs Threads */
				} else if (metricName.trim().equals("JMETER_TIMES_VS_THREADS_METRIC_OV")) {
					valuesList7 = JmeterRespVsThreadsTotalsFactory.getRespVsThreadsTotalsList(session, testRunId);
					for (counter = 0; counter < valuesList7.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						// For this chart the x axis is the thread count, so each point plots
						// response time against the number of threads.
						jmeterLineChartVO.setXaxis((valuesList7.get(counter)).getNumberOfThreads().toString());
						jmeterLineChartVO.setYaxis((valuesList7.get(counter)).getResponseTimeValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Transactions per Second */
				} else if (metricName.trim().equals("JMETER_TRANSACTIONS_PER_SECOND_METRIC_OV")) {
					valuesList8 = JmeterTxnsPerSecTotalsFactory.getTxnPerSecondTotalList(session, testRunId);
					for (counter = 0; counter < valuesList8.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						jmeterLineChartVO.setXaxis((valuesList8.get(counter)).getElapsedTime().toString());
						jmeterLineChartVO.setYaxis(
								(valuesList8.get(counter)).getNumberOfSuccessfulTransactions().toString());
						// Transactions per second carries two series per point: successes on the y
						// axis and failures on y1. Both share the same elapsed-time x value.
						jmeterLineChartVO.setY1axis((valuesList8.get(counter)).getNumberOfFailureTransactions().toString());
						lineChartList.add(jmeterLineChartVO);
						LOGGER.debug("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
						LOGGER.debug("setXaxis === " + (valuesList8.get(counter)).getElapsedTime().toString());
						LOGGER.debug("setYaxis === "
								+ (valuesList8.get(counter)).getNumberOfSuccessfulTransactions().toString());
						LOGGER.debug("setY1axis === "
								+ (valuesList8.get(counter)).getNumberOfFailureTransactions().toString());
					}

					/** Thread State V/s Time */
				} else if (metricName.trim().equals("JMETER_THREAD_STATE_OVER_TIME_METRIC_OV")) {
					valuesList9 = JmeterThreadOverTimeTotalsFactory.getThreadStateOverTimeTotalList(session, testRunId);
					for (counter = 0; counter < valuesList9.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						jmeterLineChartVO.setXaxis((valuesList9.get(counter)).getElapsedTime().toString());
						jmeterLineChartVO.setYaxis((valuesList9.get(counter)).getThreadCount().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Invalid Metric Name */
				} else {
					// An unknown overall metric name is only logged, so the caller receives an
					// empty list.
					LOGGER.debug("Invalid metric name === ");
				}

			} else if (metricType.trim().equals("JMETER-TEST-RESULT-TRANSACTION-METRIC-TYPE")) {

				/** Latencies Over Time */
				if (metricName.trim().equals("JMETER_LATENCY_OVER_TIME_METRIC_TXN")
						|| metricName.trim().equals(DomainValuesFactory.findByDomainId(session,
								"JMETER_LATENCY_OVER_TIME_METRIC_TXN").getDomainValue())) {
					// Transaction charts are narrowed to samplerLabel, while the overall branches
					// above read the whole run.
					valuesList10 = JmeterLatenciesTimeTxnFactory.getLatencyOverTimeList(session, testRunId,
							samplerLabel);
					for (counter = 0; counter < valuesList10.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						jmeterLineChartVO.setXaxis((valuesList10.get(counter)).getElapsedTime().toString());
						jmeterLineChartVO.setYaxis((valuesList10.get(counter)).getLatencyValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Response Time Distribution */
				} else if (metricName.trim().equals("JMETER_RESPONSE_TIME_DISTRIBUTION_METRIC_TXN")
						|| metricName.trim().equals(DomainValuesFactory.findByDomainId(session,
								"JMETER_RESPONSE_TIME_DISTRIBUTION_METRIC_TXN").getDomainValue())) {
					Properties pro = null;
					FileInputStream in = null;
					String jmeterResponseTimeDistInterval = null;
					String tmpDirStr = StestUtilities.getAttachmentPath(session,
							ApplicationProperties.DOMAIN_TEMP_LOCATION);
					LOGGER.debug("tmpDirStr === " + tmpDirStr);
					String destinationPath = tmpDirStr + Constants.FILE_SEPARATOR
							+ ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR
							+ "EXEC_" + testRunId + Constants.FILE_SEPARATOR + testRunId + Constants.FILE_SEPARATOR;
					LOGGER.debug("destinationPath === " + destinationPath);

					String fileName = "JmeterReportGranularity.properties";
					pro = new Properties();

					try {
						StestUtilities.checkIfValidPath(destinationPath + fileName);
						in = new FileInputStream(destinationPath + fileName);
						pro.load(in);
						jmeterResponseTimeDistInterval = pro
								.getProperty("JMETER_RESPONSE_TIME_DISTRIBUTION_CHART_INTERVAL");
					} catch (IOException e) {
						LOGGER.printStackTrace(e);
						// The 1000 default covers only an IOException while reading the file. A
						// missing key leaves the interval null, so parsing in the loop throws and
						// the outer catch ends the method with the points collected so far.
						jmeterResponseTimeDistInterval = "1000";
					} finally {
						if (in != null) {
							in.close();
						}
					}

					LOGGER.debug("jmeterResponseTimeDistInterval in overall result chart === "
							+ jmeterResponseTimeDistInterval);

					valuesList11 = JmeterRespTimeDistTxnFactory.getRespTimeDistTxnList(session, testRunId,
							samplerLabel);
					for (counter = 0; counter < valuesList11.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						// The label is the bucket range from start to start plus interval. For
						// example, 500 with an interval of 1000 yields "500-1500".
						String elapsedTimeValue = (valuesList11.get(counter)).getElapsedTime().toString() + "-"
								+ (((valuesList11.get(counter)).getElapsedTime().longValue())
										+ Long.parseLong(jmeterResponseTimeDistInterval));
						jmeterLineChartVO.setXaxis(elapsedTimeValue);
						jmeterLineChartVO.setYaxis((valuesList11.get(counter)).getResponseTimeValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Response Time over Time */
				} else if (metricName.trim().equals("JMETER_RESPONSE_TIME_OVER_TIME_METRIC_TXN")
						|| metricName.trim().equals(DomainValuesFactory.findByDomainId(session,
								"JMETER_RESPONSE_TIME_OVER_TIME_METRIC_TXN").getDomainValue())) {
					valuesList12 = JmeterRespOverTimeTxnFactory.getJmeterRespOverTimeTxnList(session, testRunId,
							samplerLabel);
					for (counter = 0; counter < valuesList12.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						jmeterLineChartVO.setXaxis((valuesList12.get(counter)).getElapsedTime().toString());
						jmeterLineChartVO.setYaxis((valuesList12.get(counter)).getResponseTimeValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Response Time Percentile */
				} else if (metricName.trim().equals("JMETER_RESPONSE_TIME_PERCENTILE_METRIC_TXN")
						|| metricName.trim().equals(DomainValuesFactory.findByDomainId(session,
								"JMETER_RESPONSE_TIME_PERCENTILE_METRIC_TXN").getDomainValue())) {
					valuesList13 = JmeterResponseTimePTxnFactory.getJmeterResponseTimePTxnList(session, testRunId,
							samplerLabel);
					for (counter = 0; counter < valuesList13.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						// The x axis holds the percentile value here, not a time.
						jmeterLineChartVO.setXaxis((valuesList13.get(counter)).getPercentileValue().toString());
						jmeterLineChartVO.setYaxis((valuesList13.get(counter)).getResponseTimeValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Times's vs Threads */
				} else if (metricName.trim().equals("JMETER_TIMES_VS_THREADS_METRIC_TXN")
						|| metricName.trim()
								.equals(DomainValuesFactory.findByDomainId(session, "JMETER_TIMES_VS_THREADS_METRIC_TXN")
										.getDomainValue())) {
					valuesList14 = JmeterRespVsThreadsTxnFactory.getRespVsThreadsTxnList(session, testRunId,
							samplerLabel);
					for (counter = 0; counter < valuesList14.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						// The x axis is the thread count; the y axis is the response time for this
						// sampler.
						jmeterLineChartVO.setXaxis((valuesList14.get(counter)).getNumberOfThreads().toString());
						jmeterLineChartVO.setYaxis((valuesList14.get(counter)).getResponseTimeValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Transactions per Second */
				} else if (metricName.trim().equals("JMETER_TRANSACTIONS_PER_SECOND_METRIC_TXN")
						|| metricName.trim().equals(DomainValuesFactory.findByDomainId(session,
								"JMETER_TRANSACTIONS_PER_SECOND_METRIC_TXN").getDomainValue())) {
					// This branch replaces the list wholesale with the one the factory builds, so
					// it is the only transaction metric whose points are not assembled here. Keep
					// it that way: anything added to lineChartList before this line would be
					// discarded.
					lineChartList = JmeterTxnsPerSecTxnFactory.getTxnsPerSecTxnListForDualChart(session, testRunId, samplerLabel);
					
					/** Throughput vs Threads */
				} else if (metricName.trim().equals("JMETER_THROUGHPUT_VS_THREADS_METRIC_TXN")
						|| metricName.trim().equals(DomainValuesFactory.findByDomainId(session,
								"JMETER_THROUGHPUT_VS_THREADS_METRIC_TXN").getDomainValue())) {
					valuesList16 = JmeterThroughputVsThreadsFactory.getThroughputVsThreadList(session, testRunId,
							samplerLabel);
					for (counter = 0; counter < valuesList16.size(); counter++) {
						JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
						// The x axis is the thread count; the y axis is the throughput for this
						// sampler.
						jmeterLineChartVO.setXaxis((valuesList16.get(counter)).getNumberOfThreads().toString());
						jmeterLineChartVO.setYaxis((valuesList16.get(counter)).getThroughputValue().toString());
						lineChartList.add(jmeterLineChartVO);
					}

					/** Invalid Metric Name */
				} else {
					// An unknown transaction metric name is only logged, and the list returned is
					// empty.
					LOGGER.debug("Invalid metric name");
				}

			} else {
				// An unknown metric type is only logged, and the list returned is empty.
				LOGGER.debug("Invalid metric type found ===");
			}
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ManageTestRunsControllerImpl->fetchJmeterTestResultLineSeriesData ");
		}
		return lineChartList;

	}

}
