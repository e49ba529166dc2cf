/*
 * Parses the HTML pages of a load-test analysis report with jsoup and stores their figures as
 * Hibernate entities tied to one test run. The static insertLrHtmlData drives the whole flow. It
 * first reads the chart description texts from domain values. It then builds a parser over the
 * summary page named in the VO and saves analysis, statistics, transaction and HTTP response rows.
 * Finally it opens Report0, 1 and 3 to 9 in turn, handing each parsed page to
 * LRGraphStatisticsUtilities for graph rows. A parser instance holds one parsed page, and its
 * getters read cells chosen by table summary and header prefixes.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAnalysisSummary;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAnalysisSummaryImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrGraphTabularData;
import com.tcs.stest.alm.entity.texec.loadrunner.LrGraphTabularDataImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrHttpResponseSummary;
import com.tcs.stest.alm.entity.texec.loadrunner.LrHttpResponseSummaryImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummary;
import com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummaryImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunConfig;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunConfigFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrStatisticsSummary;
import com.tcs.stest.alm.entity.texec.loadrunner.LrStatisticsSummaryImpl;
import com.tcs.stest.alm.service.TestExecutionServiceBeanImpl;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerAnalysisSummary;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerHttpResponseSummary;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerReportSummary;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerStatisticsSummary;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTransaction;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * An instance reads and parses its file once in the constructor, and every getter after that only
 * queries the in-memory document, so the getters can be called in any order and repeatedly.
 */
public class LrHtmlParser {

	/**
	 * Returned by the statistics and analysis getters when the cell they look for is absent, so
	 * callers get "" rather than null for missing single values.
	 */
	private static final String EMPTY_STRING = "";
	/**
	 * Parsed summary page, set only by the constructor. The static insertLrHtmlData parses the
	 * numbered report pages into its own local Document and never touches this field.
	 */
	private Document doc;

	// LOGGER Reference
	private static final StestLogger LOGGER = StestLogger.getLogger(LrHtmlParser.class.getName());

	/**
	 * Returns true only if both inputs are non-null and no step throws. Every save is flushed
	 * straight away, so rows written before a failure are already sent to the database and are not
	 * undone here. The VO is mutated: its file name and location fields end up pointing at the
	 * last report page read.
	 */
	public static boolean insertLrHtmlData(LoadRunnerTestExecVO lrTestRunVO,Session session, UserSettings userSettings) {
		
		// Starts true. Only the null-input branch and the two catch blocks switch it to false.
		boolean isDataInserted = true;
		LoadRunnerAnalysisSummary analysisSummary = null;
		LoadRunnerStatisticsSummary statisticsSummary =null;
		LrAnalysisSummary lrAnalysisSummary = null;
		LrStatisticsSummary lrStatisticsSummary = null;
		//Load Runner Graph Details for html file
		String lrRunninVuserText=null;
		String lrHitsPerSecondText=null;
		String lrAvgTxnRespTimeText=null;
		String lrTxnResponseTimeDistText=null;
		String lrThroughputText=null;
		String lrTransactionRespTimeUnderLoadText=null;
		String lrTxnPerSecondText=null;
		String lrTotalTxnPerSecondText=null;
		String lrTransactionRespTimePText=null;
				
		try {
			
			// Both are required. Without them nothing is read or saved and the method reports
			// false.
			if (session != null && lrTestRunVO != null) {
				
				//Fetch the content of domain id
				lrRunninVuserText=DomainValuesFactory.findByDomainId(session, "LR-CHART-RUNNING-VUSER-DESCRIPTION-TEXT").getDomainValue();
				lrHitsPerSecondText=DomainValuesFactory.findByDomainId(session, "LR-CHART-HITS-PER-SECOND-DESCRIPTION-TEXT").getDomainValue();
				DomainValuesFactory.findByDomainId(session, "LR-CHART-TRANSACTION-SUMMARY-DESCRIPTION-TEXT").getDomainValue();
				lrAvgTxnRespTimeText=DomainValuesFactory.findByDomainId(session, "LR-CHART-AVG-TRANSACTION-RESPONSE-TIME-DESCRIPTION-TEXT").getDomainValue();
				lrTxnResponseTimeDistText=DomainValuesFactory.findByDomainId(session, "LR-CHART-TRANSACTION-RESPONSE-TIME-DISTRIBUTION-DESCRIPTION-TEXT").getDomainValue();
				lrThroughputText=DomainValuesFactory.findByDomainId(session, "LR-CHART-THROUGHPUT-DESCRIPTION-TEXT").getDomainValue();
				lrTransactionRespTimeUnderLoadText=DomainValuesFactory.findByDomainId(session, "LR-CHART-TRANSACTION-RESPONSE-TIME-LOAD-DESCRIPTION-TEXT").getDomainValue();
				lrTxnPerSecondText=DomainValuesFactory.findByDomainId(session, "LR-CHART-TRANSACTION-PER-SECOND-DESCRIPTION-TEXT").getDomainValue();
				lrTotalTxnPerSecondText=DomainValuesFactory.findByDomainId(session, "LR-CHART-TOTAL-TRANSACTION-PER-SECOND-DESCRIPTION-TEXT").getDomainValue();
				lrTransactionRespTimePText=DomainValuesFactory.findByDomainId(session, "LR-CHART-TRANSACTION-RESPONSE-TIME-PERCENTILE-DESCRIPTION-TEXT").getDomainValue();
				
				
				
				
				// Supplies two things used later: the scenario name saved as an analysis property,
				// and the run success flag that the transaction section may change.
				LrRunConfig lrRunConfig= LrRunConfigFactory.getLrRunConfigByRunId(session, lrTestRunVO.getLrTestRunId());
				
				// The folder and file name are joined by plain concatenation, so the folder
				// location must already end with a separator. For example, "/runs/12/" plus
				// "summary.html" gives "/runs/12/summary.html".
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File :  summary.html === " + lrTestRunVO.getLrTestResultFileLocation());
				// Carries only the run id. Every entity saved below points at this same object as
				// its test run.
				TestRun testRun = new TestRunImpl();
				testRun.setId(lrTestRunVO.getLrTestRunId());
				// The constructor throws IllegalArgumentException when the file is missing and
				// IOException when it cannot be read. Either ends in the outer catch before any
				// row is saved.
				LrHtmlParser loadRunnerHtmlParser = new LrHtmlParser(new File(lrTestRunVO.getLrTestResultFileLocation()));
				
				analysisSummary = loadRunnerHtmlParser.getAnalysisSummary();
				if (analysisSummary != null) {
					
					// Analysis data is stored as name/value rows keyed by fixed text ids. The
					// scenario name row takes its value from the run config, not from the parsed
					// page.
					lrAnalysisSummary = new LrAnalysisSummaryImpl();
					lrAnalysisSummary.setPropertyName("LR-PERIOD-TEXT");
					lrAnalysisSummary.setPropertyValue(analysisSummary.getPeriod());
					lrAnalysisSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrAnalysisSummary.setTestrun(testRun);
					session.save(lrAnalysisSummary);
					session.flush();
					
					lrAnalysisSummary = new LrAnalysisSummaryImpl();
					lrAnalysisSummary.setPropertyName("LR-TEST-METRIC-SCENARIO-NAME-TEXT");
					lrAnalysisSummary.setPropertyValue(lrRunConfig.getLrScriptName());
					lrAnalysisSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrAnalysisSummary.setTestrun(testRun);
					session.save(lrAnalysisSummary);
					session.flush();
					
					lrAnalysisSummary = new LrAnalysisSummaryImpl();
					lrAnalysisSummary.setPropertyName("LR-DURATION-TEXT");
					lrAnalysisSummary.setPropertyValue(analysisSummary.getDuration());
					lrAnalysisSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrAnalysisSummary.setTestrun(testRun);
					session.save(lrAnalysisSummary);
					session.flush();
					
					LOGGER.debug("LoadRunner AnalysisSummary HTML Data -> LR-PERIOD-TEXT === " + analysisSummary.getPeriod());
					LOGGER.debug("LoadRunner AnalysisSummary HTML Data -> LR-TEST-METRIC-SCENARIO-NAME-TEXT === " + lrRunConfig.getLrScriptName());
					LOGGER.debug("LoadRunner AnalysisSummary HTML Data -> LR-DURATION-TEXT === " + analysisSummary.getDuration());
					
				} else {
					LOGGER.debug("LoadRunnerAnalysisSummary === null");
				}
				
				statisticsSummary = loadRunnerHtmlParser.getStatisticsSummary();
				if (statisticsSummary != null) {
					
					// The five statistics are stored as the cleaned strings the getters return,
					// including "" for a cell the page lacks.
					lrStatisticsSummary = new LrStatisticsSummaryImpl();
					lrStatisticsSummary.setPropertyName("LR-MAXIMUM-RUNNING-VUSERS-TEXT");
					lrStatisticsSummary.setPropertyValue(statisticsSummary.getMaxRunningVusers());
					lrStatisticsSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrStatisticsSummary.setTestrun(testRun);
					session.save(lrStatisticsSummary);
					session.flush();
					
					lrStatisticsSummary = new LrStatisticsSummaryImpl();
					lrStatisticsSummary.setPropertyName("LR-TOTAL-THROUGHPUT-BYTES-TEXT");
					lrStatisticsSummary.setPropertyValue(statisticsSummary.getTotalThroughput());
					lrStatisticsSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrStatisticsSummary.setTestrun(testRun);
					session.save(lrStatisticsSummary);
					session.flush();
					
					lrStatisticsSummary = new LrStatisticsSummaryImpl();
					lrStatisticsSummary.setPropertyName("LR-AVERAGE-THROUGHPUT-BYTES-PER-SECOND-TEXT");
					lrStatisticsSummary.setPropertyValue(statisticsSummary.getAverageThroughput());
					lrStatisticsSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrStatisticsSummary.setTestrun(testRun);
					session.save(lrStatisticsSummary);
					session.flush();
					
					lrStatisticsSummary = new LrStatisticsSummaryImpl();
					lrStatisticsSummary.setPropertyName("LR-TOTAL-HITS-TEXT");
					lrStatisticsSummary.setPropertyValue(statisticsSummary.getTotalsHits());
					lrStatisticsSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrStatisticsSummary.setTestrun(testRun);
					session.save(lrStatisticsSummary);
					session.flush();
					
					lrStatisticsSummary = new LrStatisticsSummaryImpl();
					lrStatisticsSummary.setPropertyName("LR-AVERAGE-HITS-PER-SECOND-TEXT");
					lrStatisticsSummary.setPropertyValue(statisticsSummary.getAverageHitsPerSeconds());
					lrStatisticsSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrStatisticsSummary.setTestrun(testRun);
					session.save(lrStatisticsSummary);
					session.flush();
					
					
					LOGGER.debug("LoadRunner StatisticsSummary HTML Data -> LR-MAXIMUM-RUNNING-VUSERS-TEXT === " + statisticsSummary.getMaxRunningVusers());
					LOGGER.debug("LoadRunner StatisticsSummary HTML Data -> LR-TOTAL-THROUGHPUT-BYTES-TEXT === " + statisticsSummary.getTotalThroughput());
					LOGGER.debug("LoadRunner StatisticsSummary HTML Data -> LR-AVERAGE-THROUGHPUT-BYTES-PER-SECOND-TEXT === " + statisticsSummary.getAverageThroughput());
					LOGGER.debug("LoadRunner StatisticsSummary HTML Data -> LR-TOTAL-HITS-TEXT === " + statisticsSummary.getTotalsHits());
					LOGGER.debug("LoadRunner StatisticsSummary HTML Data -> LR-AVERAGE-HITS-PER-SECOND-TEXT === " + statisticsSummary.getAverageHitsPerSeconds());

				} else {
					LOGGER.debug("LoadRunnerStatisticsSummary === null");
				}
				
				// A null list means the page had no transaction rows. The getter never returns an
				// empty list, but both cases are checked.
				List<LoadRunnerTransaction> lrTransactions = loadRunnerHtmlParser.getTransactionSummary();
				LrReportTxnSummary lrReportTxnSummary = null;
				if (lrTransactions != null && lrTransactions.size() > 0) {
					// One flag for the whole run. Any transaction whose icon resolved to
					// LR-FAIL-STATUS-TEXT turns it false. No-data and unknown statuses leave it
					// true. For example, statuses PASS, NO-DATA, FAIL give a failed run, while
					// PASS, NO-DATA give a passed run.
					boolean isLrSlaPassedInTest = true;
					for (LoadRunnerTransaction lrTransaction : lrTransactions) {
						
						lrReportTxnSummary = new LrReportTxnSummaryImpl();
						lrReportTxnSummary.setTransactionName(lrTransaction.getTransactionName());
						lrReportTxnSummary.setSlaStatus(lrTransaction.getSlaStatus());
						if(lrTransaction.getSlaStatus().equals("LR-FAIL-STATUS-TEXT"))
						 isLrSlaPassedInTest=false;
						lrReportTxnSummary.setMinValue(lrTransaction.getMinimum());
						lrReportTxnSummary.setAvgValue(lrTransaction.getAverage());
						lrReportTxnSummary.setMaxValue(lrTransaction.getMaximum());
						lrReportTxnSummary.setStdDeviation(lrTransaction.getStandardDeviation());
						lrReportTxnSummary.setP90Value(lrTransaction.getNinetyPercent());
						lrReportTxnSummary.setPassCount(lrTransaction.getPass());
						lrReportTxnSummary.setFailCount(lrTransaction.getFail());
						lrReportTxnSummary.setStopCount(lrTransaction.getStop());
						lrReportTxnSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						lrReportTxnSummary.setTestrun(testRun);
						session.save(lrReportTxnSummary);
						session.flush();
						
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> Transaction Name === " + lrTransaction.getTransactionName());
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> SLA Status === " + lrTransaction.getSlaStatus());
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> Minimum Response Time === " + lrTransaction.getMinimum());
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> Average Response Time === " + lrTransaction.getAverage());
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> Maximum Response Time === " + lrTransaction.getMaximum());
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> Std Deviation === " + lrTransaction.getStandardDeviation());
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> 90 Percentile === " + lrTransaction.getNinetyPercent());
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> Pass Count === " + lrTransaction.getPass());
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> Fail Count === " + lrTransaction.getFail());
						LOGGER.debug("LoadRunner TransactionSummary HTML Data -> Stop Count === " + lrTransaction.getStop());
					}
					
					// The success flag is only decided while it is still pending. A run already
					// marked pass or fail keeps its flag, and the last-run status update below is
					// skipped.
					if(lrRunConfig.getLrRunSuccessFlag().equalsIgnoreCase("LR-RUN-SUCCESS-PENDING-TEXT"))
					{
					if(isLrSlaPassedInTest)
						lrRunConfig.setLrRunSuccessFlag("LR-RUN-SUCCESS-PASS-TEXT");
					else
						lrRunConfig.setLrRunSuccessFlag("LR-RUN-SUCCESS-FAIL-TEXT");
					
				        // Reached only after the new pass or fail flag has been set on
				        // lrRunConfig, so the status update runs after the flag change within the
				        // same session.
				        TestExecutionServiceBeanImpl serviceObj = new TestExecutionServiceBeanImpl();
					
				         //Update LR LAST RUN STATUS
					   serviceObj.checkAndUpdateLrLastRunStatus(session,userSettings,lrTestRunVO);
					}
					
				} else {
					LOGGER.debug("LoadRunnerTransaction === null or size === 0");
				}
				
				// One row per HTTP response type. As with transactions, null means the table had
				// no data rows.
				List<LoadRunnerHttpResponseSummary> httpResponseSummaries = loadRunnerHtmlParser.getHttpResponseSummary();
				LrHttpResponseSummary lrHttpResponseSummary = null;
				if (httpResponseSummaries != null && httpResponseSummaries.size() > 0) {
					for (LoadRunnerHttpResponseSummary httpResponseSummary : httpResponseSummaries) {
						
						lrHttpResponseSummary = new LrHttpResponseSummaryImpl();
						lrHttpResponseSummary.setHttpResponse(httpResponseSummary.getHttpResponseType());
						lrHttpResponseSummary.setTotalResponse(httpResponseSummary.getTotalHttpResponse());
						lrHttpResponseSummary.setResponsePerSecond(httpResponseSummary.getHttpResponsePerSecond());
						lrHttpResponseSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						lrHttpResponseSummary.setTestrun(testRun);
						session.save(lrHttpResponseSummary);
						session.flush();
						
						LOGGER.debug("LoadRunner HTTP Response Summary HTML Data -> Response === " + httpResponseSummary.getHttpResponseType());
						LOGGER.debug("LoadRunner HTTP Response Summary HTML Data -> Response === " + httpResponseSummary.getTotalHttpResponse());
						LOGGER.debug("LoadRunner HTTP Response Summary HTML Data -> Response === " + httpResponseSummary.getHttpResponsePerSecond());
					}
				} else {
					LOGGER.debug("LoadRunnerHttpResponseSummary === null or size === 0");
				}
				
				//Insert Records into Load Runner Graph Tabular DB
				LRGraphStatistics graphStatistics=null;
				LrGraphTabularData lrGraphTabularDataBean=null;
					
				// From here the VO's file name and location are overwritten for each page read.
				// Pages are read in the order Report0, 1, 3, 4, 5, 6, 7, 8, 9. A missing page
				// throws from readFileToString, and every later page is then skipped through the
				// outer catch.
				lrTestRunVO.setLrTestResultFilename("Report0.html");;
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File : "+lrTestRunVO.getLrTestResultFilename()+" === " + lrTestRunVO.getLrTestResultFileLocation());
				String htmlFileLocationStr = FileUtils.readFileToString(new File(lrTestRunVO.getLrTestResultFileLocation()));
				// Local document for the numbered page. It shadows the instance field and is
				// reassigned for each following page.
				Document doc = Jsoup.parse(htmlFileLocationStr);
				// Single-series graphs come back as one object, or null when the page has no
				// usable data. A null only logs and moves on to the next page.
				graphStatistics=LRGraphStatisticsUtilities.findRunningVUsersStatistics(doc);
				
				if(graphStatistics!=null)
				 {
					lrGraphTabularDataBean = new LrGraphTabularDataImpl();
					lrGraphTabularDataBean.setMeasurement(graphStatistics.getMeasurement());
					lrGraphTabularDataBean.setDescription(lrRunninVuserText);
					lrGraphTabularDataBean.setMinimum(graphStatistics.getGraphMinimum());
					lrGraphTabularDataBean.setAverage(graphStatistics.getGraphAverage());
					lrGraphTabularDataBean.setMaximum(graphStatistics.getGraphMaximum());
					lrGraphTabularDataBean.setMedian(graphStatistics.getGraphMedian());
					lrGraphTabularDataBean.setStdDeviation(graphStatistics.getGraphStandardDeviation());
					lrGraphTabularDataBean.setMetricName("LR-CHART-RUNNING-VUSER-TEXT");
					lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrGraphTabularDataBean.setTestrun(testRun);
					session.save(lrGraphTabularDataBean);
					session.flush();
				 }
				else
				 LOGGER.debug(lrTestRunVO.getLrTestResultFilename() + " html parse object === null");
					
					
				
				lrTestRunVO.setLrTestResultFilename("Report1.html");;
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File : "+lrTestRunVO.getLrTestResultFilename()+" === " + lrTestRunVO.getLrTestResultFileLocation());
				htmlFileLocationStr = FileUtils.readFileToString(new File(lrTestRunVO.getLrTestResultFileLocation()));
				doc = Jsoup.parse(htmlFileLocationStr);
				graphStatistics=LRGraphStatisticsUtilities.findHitsPerSecondStatistics(doc);
				
				if(graphStatistics!=null)
				 {
					lrGraphTabularDataBean = new LrGraphTabularDataImpl();
					lrGraphTabularDataBean.setMeasurement(graphStatistics.getMeasurement());
					lrGraphTabularDataBean.setDescription(lrHitsPerSecondText);
					lrGraphTabularDataBean.setMinimum(graphStatistics.getGraphMinimum());
					lrGraphTabularDataBean.setAverage(graphStatistics.getGraphAverage());
					lrGraphTabularDataBean.setMaximum(graphStatistics.getGraphMaximum());
					lrGraphTabularDataBean.setMedian(graphStatistics.getGraphMedian());
					lrGraphTabularDataBean.setStdDeviation(graphStatistics.getGraphStandardDeviation());
					lrGraphTabularDataBean.setMetricName("LR-CHART-HITS-PER-SECOND-TEXT");
					lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrGraphTabularDataBean.setTestrun(testRun);
					session.save(lrGraphTabularDataBean);
					session.flush();
				 }
				else
				 LOGGER.debug(lrTestRunVO.getLrTestResultFilename() + " html parse object === null");
				
				
				lrTestRunVO.setLrTestResultFilename("Report3.html");;
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File : "+lrTestRunVO.getLrTestResultFilename()+" === " + lrTestRunVO.getLrTestResultFileLocation());
				htmlFileLocationStr = FileUtils.readFileToString(new File(lrTestRunVO.getLrTestResultFileLocation()));
				doc = Jsoup.parse(htmlFileLocationStr);
				// Multi-series graphs give one row per measurement. The rows are saved in the loop
				// and flushed once after it rather than per row.
				List<LRGraphStatistics> averageTransationResponseTimeStatistics =LRGraphStatisticsUtilities.findAverageTransationResponseTimeStatistics(doc);
				
				if(averageTransationResponseTimeStatistics!=null && averageTransationResponseTimeStatistics.size() > 0)
				 {
					for(int counter=0; counter<averageTransationResponseTimeStatistics.size();counter++)
					 {
						lrGraphTabularDataBean = new LrGraphTabularDataImpl();
						lrGraphTabularDataBean.setMeasurement(averageTransationResponseTimeStatistics.get(counter).getMeasurement());
						lrGraphTabularDataBean.setDescription(lrAvgTxnRespTimeText);
						lrGraphTabularDataBean.setMinimum(averageTransationResponseTimeStatistics.get(counter).getGraphMinimum());
						lrGraphTabularDataBean.setAverage(averageTransationResponseTimeStatistics.get(counter).getGraphAverage());
						lrGraphTabularDataBean.setMaximum(averageTransationResponseTimeStatistics.get(counter).getGraphMaximum());
						lrGraphTabularDataBean.setMedian(averageTransationResponseTimeStatistics.get(counter).getGraphMedian());
						lrGraphTabularDataBean.setStdDeviation(averageTransationResponseTimeStatistics.get(counter).getGraphStandardDeviation());
						lrGraphTabularDataBean.setMetricName("LR-CHART-AVG-TRANSACTION-RESPONSE-TIME-TEXT");
						lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						lrGraphTabularDataBean.setTestrun(testRun);
						session.save(lrGraphTabularDataBean);
					 }
					
					session.flush();
					
				 }
				else
				 LOGGER.debug(lrTestRunVO.getLrTestResultFilename() + " html parse object === null");
				
				
				lrTestRunVO.setLrTestResultFilename("Report4.html");;;
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File : "+lrTestRunVO.getLrTestResultFilename()+" === " + lrTestRunVO.getLrTestResultFileLocation());
				htmlFileLocationStr = FileUtils.readFileToString(new File(lrTestRunVO.getLrTestResultFileLocation()));
				doc = Jsoup.parse(htmlFileLocationStr);
				// Distribution rows carry only the measurement name, description and metric name.
				// Minimum, average, maximum, median and deviation are left unset on these rows.
				List<LRTransactionStatistics> transactionListStatistics=LRGraphStatisticsUtilities.findTransationResponseTimeDistributionStatistics(doc);
				
				if(transactionListStatistics!=null && transactionListStatistics.size() > 0)
				{
					for(int counter=0; counter<transactionListStatistics.size();counter++)
					 {
						lrGraphTabularDataBean = new LrGraphTabularDataImpl();
						lrGraphTabularDataBean.setMeasurement(transactionListStatistics.get(counter).getMeasurement());
						lrGraphTabularDataBean.setDescription(lrTxnResponseTimeDistText);
						lrGraphTabularDataBean.setMetricName("LR-CHART-TRANSACTION-RESPONSE-TIME-DISTRIBUTION-TEXT");
						lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						lrGraphTabularDataBean.setTestrun(testRun);
						session.save(lrGraphTabularDataBean);
					 }
					
					session.flush();
					
				}
				else
				 LOGGER.debug(lrTestRunVO.getLrTestResultFilename() + " html parse object === null");
				
				
				lrTestRunVO.setLrTestResultFilename("Report5.html");;;
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File : "+lrTestRunVO.getLrTestResultFilename()+" === " + lrTestRunVO.getLrTestResultFileLocation());
				htmlFileLocationStr = FileUtils.readFileToString(new File(lrTestRunVO.getLrTestResultFileLocation()));
				doc = Jsoup.parse(htmlFileLocationStr);
				graphStatistics=LRGraphStatisticsUtilities.findThroughputStatistics(doc);
				
				if(graphStatistics!=null)
				 {
					lrGraphTabularDataBean = new LrGraphTabularDataImpl();
					lrGraphTabularDataBean.setMeasurement(graphStatistics.getMeasurement());
					lrGraphTabularDataBean.setDescription(lrThroughputText);
					lrGraphTabularDataBean.setMinimum(graphStatistics.getGraphMinimum());
					lrGraphTabularDataBean.setAverage(graphStatistics.getGraphAverage());
					lrGraphTabularDataBean.setMaximum(graphStatistics.getGraphMaximum());
					lrGraphTabularDataBean.setMedian(graphStatistics.getGraphMedian());
					lrGraphTabularDataBean.setStdDeviation(graphStatistics.getGraphStandardDeviation());
					lrGraphTabularDataBean.setMetricName("LR-CHART-THROUGHPUT-TEXT");
					lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
					lrGraphTabularDataBean.setTestrun(testRun);
					session.save(lrGraphTabularDataBean);
					session.flush();
				 }
				else
				 LOGGER.debug(lrTestRunVO.getLrTestResultFilename() + " html parse object === null");
				
				
				lrTestRunVO.setLrTestResultFilename("Report6.html");;
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File : "+lrTestRunVO.getLrTestResultFilename()+" === " + lrTestRunVO.getLrTestResultFileLocation());
				htmlFileLocationStr = FileUtils.readFileToString(new File(lrTestRunVO.getLrTestResultFileLocation()));
				doc = Jsoup.parse(htmlFileLocationStr);
				// Rows for response time under load set no median, unlike the running-vuser and
				// hits graphs.
				List<LRBaseGraphStatistics> graphStatisticsBaseList=LRGraphStatisticsUtilities.getTransactionResponseTimeUnderLoadListStatistics(doc);
				
				if(graphStatisticsBaseList!=null && graphStatisticsBaseList.size()>0)
				 {
					for(int counter=0; counter<graphStatisticsBaseList.size();counter++)
					 {
						lrGraphTabularDataBean = new LrGraphTabularDataImpl();
						lrGraphTabularDataBean.setMeasurement(graphStatisticsBaseList.get(counter).getMeasurement());
						lrGraphTabularDataBean.setDescription(lrTransactionRespTimeUnderLoadText);
						lrGraphTabularDataBean.setMinimum(graphStatisticsBaseList.get(counter).getGraphMinimum());
						lrGraphTabularDataBean.setAverage(graphStatisticsBaseList.get(counter).getGraphAverage());
						lrGraphTabularDataBean.setMaximum(graphStatisticsBaseList.get(counter).getGraphMaximum());
						lrGraphTabularDataBean.setStdDeviation(graphStatisticsBaseList.get(counter).getGraphStandardDeviation());
						lrGraphTabularDataBean.setMetricName("LR-CHART-TRANSACTION-RESPONSE-TIME-LOAD-TEXT");
						lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						lrGraphTabularDataBean.setTestrun(testRun);
						session.save(lrGraphTabularDataBean);
					 }
					 session.flush();
				 }
				else
				 LOGGER.debug(lrTestRunVO.getLrTestResultFilename() + " html parse object === null");
				
				
				lrTestRunVO.setLrTestResultFilename("Report7.html");;
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File : "+lrTestRunVO.getLrTestResultFilename()+" === " + lrTestRunVO.getLrTestResultFileLocation());
				htmlFileLocationStr = FileUtils.readFileToString(new File(lrTestRunVO.getLrTestResultFileLocation()));
				doc = Jsoup.parse(htmlFileLocationStr);
				// The same list variable is reused below for the total-transactions and percentile
				// pages.
				List<LRGraphStatistics> graphStatisticsList = LRGraphStatisticsUtilities.findTransationPerSecondStatistics(doc);
				
				if(graphStatisticsList!=null && graphStatisticsList.size() > 0)
				{
					for(int counter=0; counter<graphStatisticsList.size();counter++)
					 {
						lrGraphTabularDataBean = new LrGraphTabularDataImpl();
						lrGraphTabularDataBean.setMeasurement(graphStatisticsList.get(counter).getMeasurement());
						lrGraphTabularDataBean.setDescription(lrTxnPerSecondText);
						lrGraphTabularDataBean.setMinimum(graphStatisticsList.get(counter).getGraphMinimum());
						lrGraphTabularDataBean.setAverage(graphStatisticsList.get(counter).getGraphAverage());
						lrGraphTabularDataBean.setMaximum(graphStatisticsList.get(counter).getGraphMaximum());
						lrGraphTabularDataBean.setStdDeviation(graphStatisticsList.get(counter).getGraphStandardDeviation());
						lrGraphTabularDataBean.setMetricName("LR-CHART-TRANSACTION-PER-SECOND-TEXT");
						lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						lrGraphTabularDataBean.setTestrun(testRun);
						session.save(lrGraphTabularDataBean);
					 }
					
					session.flush();
				}
				else
				 LOGGER.debug(lrTestRunVO.getLrTestResultFilename() + " html parse object === null");
				
				
				lrTestRunVO.setLrTestResultFilename("Report8.html");;
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File : "+lrTestRunVO.getLrTestResultFilename()+" === " + lrTestRunVO.getLrTestResultFileLocation());
				htmlFileLocationStr = FileUtils.readFileToString(new File(lrTestRunVO.getLrTestResultFileLocation()));
				doc = Jsoup.parse(htmlFileLocationStr);
				graphStatisticsList=LRGraphStatisticsUtilities.findTotalTransactionPerSecondStatistics(doc);
				
				// After this block the total-transactions chart always has Pass, Fail and Stop
				// rows. Names found in the page are removed from the list as rows are saved, and
				// names still left get all-zero rows. For example, a page with Pass and Fail rows
				// leaves Stop, which is then saved with zeros.
				if(graphStatisticsList!=null && graphStatisticsList.size() > 0)
				{
					// Measurements missing from the report are stored with zero values afterwards
					ArrayList<String> measurementlist=new ArrayList<String>();
					measurementlist.add("Pass");
					measurementlist.add("Fail");
					measurementlist.add("Stop");
					
					for(int counter=0; counter< graphStatisticsList.size(); counter++)
					{
						lrGraphTabularDataBean = new LrGraphTabularDataImpl();
						
						if(measurementlist.size()>0)
						{
							// Matching ignores case, so a measurement "pass" also removes "Pass"
							// from the list.
							for(int count=0;count< measurementlist.size();count++)
							{
								// Removing by index shifts later entries down, and the loop then
								// skips one of them. The three names differ, so a measurement can
								// match at most one entry and no match is lost.
								if(measurementlist.get(count).equalsIgnoreCase(graphStatisticsList.get(counter).getMeasurement()))
									measurementlist.remove(count);
							}
						}
							
						lrGraphTabularDataBean.setMeasurement(graphStatisticsList.get(counter).getMeasurement());
						lrGraphTabularDataBean.setDescription(lrTotalTxnPerSecondText);
						lrGraphTabularDataBean.setMinimum(graphStatisticsList.get(counter).getGraphMinimum());
						lrGraphTabularDataBean.setAverage(graphStatisticsList.get(counter).getGraphAverage());
						lrGraphTabularDataBean.setMaximum(graphStatisticsList.get(counter).getGraphMaximum());
						lrGraphTabularDataBean.setMedian(graphStatisticsList.get(counter).getGraphMedian());
						lrGraphTabularDataBean.setStdDeviation(graphStatisticsList.get(counter).getGraphStandardDeviation());
						lrGraphTabularDataBean.setMetricName("LR-CHART-TOTAL-TRANSACTION-PER-SECOND-TEXT");
						lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						lrGraphTabularDataBean.setTestrun(testRun);
						session.save(lrGraphTabularDataBean);
						session.flush();
					}//End for loop
					
					// Zero rows are added only when the page had at least one row. If the list
					// came back empty or null, none of the three is stored.
					if(measurementlist.size()>0)
					{
						for(int countValue=0;countValue<measurementlist.size();countValue++)
						{
							lrGraphTabularDataBean = new LrGraphTabularDataImpl();
							lrGraphTabularDataBean.setMeasurement(measurementlist.get(countValue));
							lrGraphTabularDataBean.setDescription(lrTotalTxnPerSecondText);
							lrGraphTabularDataBean.setMinimum(0.0);
							lrGraphTabularDataBean.setAverage(0.0);
							lrGraphTabularDataBean.setMaximum(0.0);
							lrGraphTabularDataBean.setMedian(0.0);
							lrGraphTabularDataBean.setStdDeviation(0.0);
							lrGraphTabularDataBean.setMetricName("LR-CHART-TOTAL-TRANSACTION-PER-SECOND-TEXT");
							lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
							lrGraphTabularDataBean.setTestrun(testRun);
							session.save(lrGraphTabularDataBean);
							session.flush();
						}
					}
				}
			  else
				LOGGER.debug(lrTestRunVO.getLrTestResultFilename() + " html parse object === null");

				
				lrTestRunVO.setLrTestResultFilename("Report9.html");;
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()+lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner HTML File : "+lrTestRunVO.getLrTestResultFilename()+" === " + lrTestRunVO.getLrTestResultFileLocation());
				htmlFileLocationStr = FileUtils.readFileToString(new File(lrTestRunVO.getLrTestResultFileLocation()));
				doc = Jsoup.parse(htmlFileLocationStr);
				// Percentile rows store median and deviation as well as minimum, average and
				// maximum, each row coming from one measurement in the page.
				graphStatisticsList = LRGraphStatisticsUtilities.findTransationResponseTimePercentileStatistics(doc);
				
				if(graphStatisticsList!=null && graphStatisticsList.size() > 0)
				 {
					for(int counter=0; counter<graphStatisticsList.size();counter++)
					 {
						lrGraphTabularDataBean = new LrGraphTabularDataImpl();
						lrGraphTabularDataBean.setMeasurement(graphStatisticsList.get(counter).getMeasurement());
						lrGraphTabularDataBean.setDescription(lrTransactionRespTimePText);
						lrGraphTabularDataBean.setMinimum(graphStatisticsList.get(counter).getGraphMinimum());
						lrGraphTabularDataBean.setAverage(graphStatisticsList.get(counter).getGraphAverage());
						lrGraphTabularDataBean.setMaximum(graphStatisticsList.get(counter).getGraphMaximum());
						lrGraphTabularDataBean.setMedian(graphStatisticsList.get(counter).getGraphMedian());
						lrGraphTabularDataBean.setStdDeviation(graphStatisticsList.get(counter).getGraphStandardDeviation());
						lrGraphTabularDataBean.setMetricName("LR-CHART-TRANSACTION-RESPONSE-TIME-PERCENTILE-TEXT");
						lrGraphTabularDataBean.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						lrGraphTabularDataBean.setTestrun(testRun);
						session.save(lrGraphTabularDataBean);
					 }
					 session.flush();
				 }
				else
				 LOGGER.debug(lrTestRunVO.getLrTestResultFilename() + " html parse object === null");
	   }
	   else
	    {
		  // Reached when the session or VO is null. Nothing has been read at this point.
		  LOGGER.debug("Input parameter NULL in LrHtmlParser class.");
		  isDataInserted = false;
	    }
		}catch (Exception e) {
			// Any failure, including parse errors, missing cells or missing report pages, is
			// logged and reported through the false return value rather than thrown.
			LOGGER.printStackTrace(e);
			isDataInserted = false;
		}
		finally {
			// Runs on every path. It flushes anything still pending and then clears the session,
			// so the entities saved here are no longer tracked by it after return. A failure here
			// also makes the result false.
			try {
				if(session!=null){
					session.flush();
					session.clear();
				}
			} catch (Exception e) {
				isDataInserted = false;
				LOGGER.printStackTrace(e);
			}
		}
		return isDataInserted;
	}
	
	/**
	 * Reads the whole file into memory and parses it at once. A null or non-existent file gives
	 * IllegalArgumentException instead of a parse attempt.
	 */
	public LrHtmlParser(File summaryFilePath) throws IOException {
		
		if (summaryFilePath != null && summaryFilePath.exists()) {
			String html = FileUtils.readFileToString(summaryFilePath);
			doc = Jsoup.parse(html);
		} else {
			throw new IllegalArgumentException("Invalid path to summary file.");
		}
	}

	/**
	 * Builds all four report parts from the parsed page without touching the database. The
	 * transaction and HTTP lists may be null when the page has no such rows.
	 */
	public LoadRunnerReportSummary getLRReportSummary() {

		LoadRunnerReportSummary lrReportSummary = new LoadRunnerReportSummary();

		LoadRunnerAnalysisSummary analysisSummary = getAnalysisSummary();
		lrReportSummary.setAnalysisSummary(analysisSummary);

		LoadRunnerStatisticsSummary statisticsSummary = getStatisticsSummary();
		lrReportSummary.setStatisticsSummary(statisticsSummary);

		List<LoadRunnerTransaction> transactionSummaries = getTransactionSummary();
		lrReportSummary.setTransactionSummaries(transactionSummaries);

		List<LoadRunnerHttpResponseSummary> httpResponseSummaries = getHttpResponseSummary();
		lrReportSummary.setHttpResponseSummaries(httpResponseSummaries);

		return lrReportSummary;
	}

	/**
	 * Picks data rows, whose class contains tabledata, from the table whose summary attribute
	 * starts with the given text. Each cell is found by a headers prefix and read from its first
	 * child element. A row missing any of these cells or children fails with an exception that
	 * reaches the caller.
	 */
	private List<LoadRunnerTransaction> getTransactionSummary() {
		List<LoadRunnerTransaction> lrTransactions = null;

		Elements transactionElements = doc.select("table[summary^=Transactions statistics summary table] tr[class*=tabledata]");

		if (transactionElements.size() > 0) {

			lrTransactions = new LinkedList<LoadRunnerTransaction>();

			for (Element trs : transactionElements) {

				Elements tds = trs.select("td");

				// The name is read as-is, without the non-breaking-space stripping applied to the
				// numeric cells.
				String transactionName = tds.select("td[headers^=LraTransaction Name]").first().child(0).text();
				// The SLA icon is the first image inside any cell of the row, and its src is
				// compared as a whole string. A src with a folder prefix would resolve to the
				// unknown status.
				String src = tds.select("td > img").first().attr("src");
				String slaStatus = resolveSlaStatus(src);

				// Non-breaking spaces and thousands commas are removed before parsing. For
				// example, "1,234.5" becomes 1234.5. An empty or non-numeric cell makes
				// parseDouble throw.
				double minimum = Double.parseDouble(tds.select("td[headers^=LraMinimum]").first().child(0).text().replaceAll("\u00a0", "").replaceAll(",", ""));
				double average = Double.parseDouble(tds.select("td[headers^=LraAverage]").first().child(0).text().replaceAll("\u00a0", "").replaceAll(",", ""));
				double maximum = Double.parseDouble(tds.select("td[headers^=LraMaximum]").first().child(0).text().replaceAll("\u00a0", "").replaceAll(",", ""));
				double standardDeviation = Double.parseDouble(tds.select("td[headers^=LraStd. Deviation]").first().child(0).text().replaceAll("\u00a0", "").replaceAll(",", ""));
				double ninetyPercent = Double.parseDouble(tds.select("td[headers^=Lra90 Percent]").first().child(0).text().replaceAll("\u00a0", "").replaceAll(",", ""));
				double pass = Double.parseDouble(tds.select("td[headers^=LraPass]").first().child(0).text().replaceAll("\u00a0", "").replaceAll(",", ""));
				double fail = Double.parseDouble(tds.select("td[headers^=LraFail]").first().child(0).text().replaceAll("\u00a0", "").replaceAll(",", ""));
				double stop = Double.parseDouble(tds.select("td[headers^=LraStop]").first().child(0).text().replaceAll("\u00a0", "").replaceAll(",", ""));

				LoadRunnerTransaction lrTransaction = new LoadRunnerTransaction(transactionName, slaStatus, minimum, average, maximum, standardDeviation, ninetyPercent, pass, fail, stop);
				lrTransactions.add(lrTransaction);

			}

		}

		return lrTransactions;
	}
	
	/**
	 * Maps the icon file name to a status text id, ignoring case. Anything other than the three
	 * known icons gives LR-UNKNOWN-STATUS-TEXT.
	 */
	private String resolveSlaStatus(String icon) {
		if (icon.equalsIgnoreCase("led_error.gif")) {
			return "LR-FAIL-STATUS-TEXT";
		} else if (icon.equalsIgnoreCase("led_no_data.gif")) {
			return "LR-NO-DATA-STATUS-TEXT";
		} else if (icon.equalsIgnoreCase("led_ok.gif")) {
			return "LR-PASS-STATUS-TEXT";
		} else {
			return "LR-UNKNOWN-STATUS-TEXT";
		}
	}

	/**
	 * Always returns a new summary, never null. Fields whose cell is absent hold "".
	 */
	public LoadRunnerAnalysisSummary getAnalysisSummary() {

		String period = getPeriod();
		String scenarioName = getScenarioName();
		String duration = getDuration();

		LoadRunnerAnalysisSummary analysisSummary = new LoadRunnerAnalysisSummary(period, scenarioName, duration);

		return analysisSummary;
	}

	/**
	 * Always returns a new summary. Each value is a cleaned string, "" when its cell is absent.
	 */
	private LoadRunnerStatisticsSummary getStatisticsSummary() {
		
		String maxRunningVusers = getMaxRunningVusers();
		String totalThroughput = getTotalThroughput();
		String averageThroughput = getAverageThroughtput();
		LOGGER.debug("getStatisticsSummary === " + averageThroughput);
		String totalsHits = getTotalHits();
		String averageHitsPerSeconds = getAverageHitsPerSeconds();

		LoadRunnerStatisticsSummary statisticsSummary = 
				new LoadRunnerStatisticsSummary(maxRunningVusers, totalThroughput, averageThroughput, totalsHits, averageHitsPerSeconds);

		return statisticsSummary;
	}

	/**
	 * Same row selection as the transaction table, using the HTTP responses table. The response
	 * type keeps its commas, while the two counts drop commas and non-breaking spaces before
	 * parseDouble.
	 */
	private List<LoadRunnerHttpResponseSummary> getHttpResponseSummary() {
		List<LoadRunnerHttpResponseSummary> httpResponseSummaries = null;

		Elements httpResponseElements = doc.select("table[summary^=HTTP responses summary table] tr[class*=tabledata]");

		if (httpResponseElements.size() > 0) {

			httpResponseSummaries = new LinkedList<LoadRunnerHttpResponseSummary>();

			for (Element trs : httpResponseElements) {

				Elements tds = trs.select("td");

				String httpResponseType = tds.select("td[headers^=LraHTTP Responses]").first().child(0).text().replaceAll("\u00a0", "");
				double totalHttpResponse = Double.parseDouble(tds.select("td[headers^=LraTotal]").first().child(0).text().replaceAll("\u00a0", "").replace(",", ""));
				double httpResponsePerSecond = Double.parseDouble(tds.select("td[headers^=LraPer second]").first().child(0).text().replaceAll("\u00a0", "").replace(",", ""));

				LoadRunnerHttpResponseSummary httpResponseSummary = new LoadRunnerHttpResponseSummary(httpResponseType, totalHttpResponse, httpResponsePerSecond);
				httpResponseSummaries.add(httpResponseSummary);

			}
		}

		return httpResponseSummaries;
	}

	/**
	 * Takes the first matching cell in the statistics table. It strips non-breaking spaces, trims,
	 * then removes commas, so " 1,234.56 " gives "1234.56".
	 */
	private String getAverageThroughtput() {
		Element averageThroughtputElement = doc.select("table[summary^=Statistics summary table] tr > td[headers^=LraAverageThroughput]").first();
		if(averageThroughtputElement != null) {
			String averageThroughtput = averageThroughtputElement.text().replaceAll("\u00a0", "");
			if(averageThroughtput != null && !averageThroughtput.isEmpty()) {
				averageThroughtput = averageThroughtput.trim();
			}
			return averageThroughtput.replaceAll(",", "");
		}else {
			return EMPTY_STRING;
		}
	}

	/**
	 * Unlike the total and throughput getters, commas are kept here, so "1,234.5" is returned
	 * unchanged.
	 */
	private String getAverageHitsPerSeconds() {
		Element averageHitsElement = doc.select("table[summary^=Statistics summary table] tr > td[headers^=LraAverageHitsPerSecond]").first();
		if (averageHitsElement != null) {
			String averageHitsPerSeconds = averageHitsElement.text().replaceAll("\u00a0", "");
			if(averageHitsPerSeconds != null && !averageHitsPerSeconds.isEmpty()) {
				averageHitsPerSeconds = averageHitsPerSeconds.trim();
			}
			return averageHitsPerSeconds;
		}else {
			return EMPTY_STRING;
		}
	}

	/**
	 * Returns the total with commas removed. For example, "12,345" becomes "12345".
	 */
	private String getTotalHits() {
		Element totalHitsElement = doc.select("table[summary^=Statistics summary table] tr > td[headers^=LraTotalHits]").first();
		if (totalHitsElement != null) {
			String totalHits = totalHitsElement.text().replaceAll("\u00a0", "");
			if(totalHits != null && !totalHits.isEmpty()) {
				totalHits = totalHits.trim();
			}
			return totalHits.replaceAll(",", "");
		}else {
			return EMPTY_STRING;
		}
	}

	/**
	 * Same cleaning as the average throughput getter: non-breaking spaces removed, trimmed, commas
	 * dropped.
	 */
	private String getTotalThroughput() {
		Element totalThroughputElement = doc.select("table[summary^=Statistics summary table] tr > td[headers^=LraTotalThroughput]").first();
		if(totalThroughputElement != null) {
			String totalThroughput = totalThroughputElement.text().replaceAll("\u00a0", "");
			if(totalThroughput != null && !totalThroughput.isEmpty()) {
				totalThroughput = totalThroughput.trim();
			}
			return totalThroughput.replaceAll(",", "");
		}else {
			return EMPTY_STRING;
		}
	}

	/**
	 * Returns "" both when the cell is missing and when its text is empty after removing
	 * non-breaking spaces. The other getters return that empty text itself.
	 */
	private String getMaxRunningVusers() {
		Element maximumRunningVusersElement = doc.select("table[summary^=Statistics summary table] tr > td[headers^=LraMaximumRunningVusers]").first();
		if(maximumRunningVusersElement != null) {
			String maximumRunningVusers = maximumRunningVusersElement.text().replaceAll("\u00a0", "");
			if(maximumRunningVusers != null && !maximumRunningVusers.isEmpty()) {
				maximumRunningVusers = maximumRunningVusers.trim();
				return maximumRunningVusers.replaceAll(",", "");
			}
		}
		return EMPTY_STRING;
	}

	/**
	 * The duration text is returned trimmed with commas kept, since it is not parsed as a number.
	 */
	private String getDuration() {
		Element durationElement = doc.select("table[summary^=Analysis summary table] tr > td[headers^=LraDuration]").first();
		if(durationElement != null) {
			String duration = durationElement.text().replaceAll("\u00a0", "");
			if( duration != null && !duration.isEmpty()) {
				duration = duration.trim();
			}
			return duration;
		}else {
			return EMPTY_STRING;
		}
	}

	/**
	 * Keeps only the part after the last backslash. For example, "C:\scen\Checkout" gives
	 * "Checkout". A name ending in a backslash therefore yields "".
	 */
	private String getScenarioName() {
		Element scenarioNameElement = doc.select("table[summary^=Analysis summary table] tr > td[headers^=LraScenarioName]").first();
		if(scenarioNameElement != null) {
			String scenarioName = scenarioNameElement.text().replaceAll("\u00a0", "");
			if(scenarioName != null && !scenarioName.isEmpty()) {
				scenarioName = scenarioName.trim();
				int lastIndexOfSlash = scenarioName.lastIndexOf('\\');
				if (lastIndexOfSlash != -1 && scenarioName.length() > 1) {
					scenarioName = scenarioName.trim();
					scenarioName = scenarioName.substring(lastIndexOfSlash + 1);
				}
			}
			return scenarioName;
		}else {
			return EMPTY_STRING;
		}
	}
	
	/**
	 * Looks across all tables for the first cell whose class starts with header_timerange. Only
	 * the text after the first colon is kept, so later colons inside times survive: "Period: a -
	 * b" gives "a - b". Text without a colon is returned whole and untrimmed.
	 */
	private String getPeriod() {
		Element periodElement = doc.select("table tr > td[class^=header_timerange]").first();
		if (periodElement != null) {
			String period = periodElement.text().replaceAll("\u00a0", "");
			int indexOfColon = period.indexOf(':');
			if (indexOfColon != -1 && period.length() > 1) {
				period = period.substring((indexOfColon + 1));
				period = period.trim();
			}
			return period;
		} else {
			return EMPTY_STRING;
		}
	}
}
