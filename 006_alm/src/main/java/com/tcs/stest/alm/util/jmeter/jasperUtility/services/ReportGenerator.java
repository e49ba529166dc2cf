/*
 * Gathers every dataset for one JMeter run's report from a Hibernate session while the object is
 * being constructed, and stores the results in two maps that a format-specific subclass then
 * renders. The constructors record the run id, the distribution bucket width and the percentile
 * filter settings, then call initialize. initialize runs each private builder in turn; each
 * builder queries one family of run tables through its factory and converts the rows into report
 * model objects. Lists, a few scalar values and a domain-value dictionary go into parameters under
 * fixed keys. subreportPrintMap records for each subreport whether it should print, and only the
 * transaction controller and SLA subreports can be switched off. generateReport then hands control
 * to the abstract formatSpecificReportGeneration.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.services;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainVal;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainValFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecond;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecondFactory;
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
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfig;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfigFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReportFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSlaFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSlaFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxnFactory;
import com.tcs.stest.alm.service.TestExecutionServiceBeanImpl;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.AggregateReport;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.CountCountVsTime;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.CountVsTime;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.DurationVsCount;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.DurationVsTime;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.ErrorPercentage;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.PieChartData;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.ResponseTimeDistribution;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.SlaConfiguredTxn;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.SlaPercentages;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.SlaSummary;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.SlaTransactionalDashboard;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.ThreadGroupDetails;
import com.tcs.stest.alm.util.jmeter.jasperUtility.models.TransactionControllerDashboard;
import com.tcs.stest.alm.util.jmeter.resultParser.JmeterResultUtils;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterLineChartVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every constructor does all the querying up front, so creating an instance issues the full set of
 * run queries, including several per transaction controller. Subclasses supply only the rendering
 * step.
 */
@SuppressWarnings({ "rawtypes", "unused", "deprecation" })
public abstract class ReportGenerator { 
	
private   final static StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());
	
	public static final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
	// Report inputs keyed by name. Most keys start with "P_", and there is one "DICTIONARY" key.
	// Values are either model lists for subreport datasources or scalar values such as totals and
	// durations. initialize replaces this map, so anything stored before that call is lost.
	protected Map<String, Object> parameters;
	// Subreport name mapped to whether that subreport should be printed. Sections whose data is
	// always gathered are set to true unconditionally. The transaction controller and SLA sections
	// follow presence flags computed in initialize.
	protected Map<String, Boolean> subreportPrintMap = new HashMap<String, Boolean>();
	// Used by every builder for factory calls and HQL queries. It must stay open for the whole of
	// construction, because initialize runs inside the constructor.
	protected Session session;
	// Identifies the run in every factory call and is also used as the TestRun primary key in the
	// HQL lookups.
	protected Long jmeterRunId;
	// Width of a response-time distribution bucket. It is added to each bucket's start to form
	// labels such as "200-300".
	protected Long reportingGranularity;
	// Exclusive lower bound on the percentile when the overall percentile series is filtered.
	protected int lowerBound;
	// Exclusive upper bound on the percentile when the overall percentile series is filtered.
	protected int upperBound;
	// Step used to keep only response times that are exact multiples of it. 0 disables that part
	// of the filter.
	protected double interval;

	// Leaves lowerBound and upperBound at 0 and interval at 0. The percentile filter then needs 0
	// < p < 0, which no percentile meets, so P_Overall_ResponseTime_Percentile_DS is always empty
	// when this constructor is used.
	public ReportGenerator(Session session, Long jmeterRunId, Long reportingGranularity) {
		this.session = session;
		this.jmeterRunId = jmeterRunId;
		this.reportingGranularity = reportingGranularity;
		initialize();
	}
	
	// Assigns all fields before calling initialize, because initialize reads lowerBound,
	// upperBound and interval for the percentile filter. Assigning them after the call would make
	// the filter run with zeros.
	public ReportGenerator(Session session, Long jmeterRunId, Long reportingGranularity, int lowerBound, int upperBound, double interval) {
		this.session = session;
		this.jmeterRunId = jmeterRunId;
		this.reportingGranularity = reportingGranularity;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.interval = interval;
		LOGGER.debug("reportingGranularity in constructor = " + reportingGranularity);
		initialize();
	}

	// Runs on every construction. Each builder result is computed first and then stored under its
	// key. The three SLA presence flags and the transaction controller flag decide which optional
	// subreports print. The SLA datasets are still computed and stored when their flags are false.
	public void initialize() {
		// Must be created before the first builder runs, because
		// generateJmeterThreadGroupDetailsData writes P_totalThreads straight into this map.
		parameters = new HashMap<>();
		boolean isOvSlaPresent = false;
		boolean isTxnSlaPresent = false;
		boolean isTxnControllerPresent = false;

		// Also stores P_totalThreads as a side effect, except when a JSONException interrupts
		// parsing.
		List<ThreadGroupDetails> threadGroupDetailsList = generateJmeterThreadGroupDetailsData();
		List<DurationVsTime> overallRtotList = generateOverallRtotData();
		List<CountVsTime> overallHitsPerSecondList = generateOverallHitsPerSecondData();
		List<CountVsTime> activeThreadCountList = generateActiveThreadsOverTimeData();
		List<ErrorPercentage> overallSuccessPercentageList = generateJmeterOverallSuccessPercentageData();
		List<ResponseTimeDistribution> overallResponseTimeDistributionList = generateJmeterOverallResponseTimeDistributionData();
		List<AggregateReport> jmeterSynthesisReportList = generateJmeterSynthesisReportData();

		// One point per elapsed-time row, each carrying a success count and a failure count.
		List<CountCountVsTime> overallTransactionsPerSecondList = getOverallTransactionsPerSecondList();
		// The raw percentile rows are filtered here by the constructor's bounds and interval. Only
		// the filtered list reaches the report.
		List<DurationVsCount> overallResponseTimePercentileList = filterOverallResponseTimePercentileList(
				getOverallResponseTimePercentileList(), lowerBound, upperBound, interval);
		// The x value of each point is a thread count, placed in the count slot of
		// DurationVsCount.
		List<DurationVsCount> overallResponseTimeVsThreadsList = getOverallResponseTimeVsThreadsList();

		// Builds a full dashboard for each executed business transaction. It issues six further
		// queries per transaction, which can make it the heaviest step for scripts with many
		// controllers.
		List<TransactionControllerDashboard> listOfTransactionControllerDashboard = getListOfTransactionControllerDashboard();

		// The overall SLA list is non-empty whenever at least one overall SLA result row exists
		// for this run. That single flag governs the overall percentages, the violation pie and
		// the overall summary subreports.
		if (JmeterTestExecOverallSlaFactory.getTestExecOverallSlaSummaryList(session, jmeterRunId).size() > 0) {
			isOvSlaPresent = true;
		}

		// Transaction SLA presence controls only the transactional SLA dashboard subreport.
		if (JmeterTestExecTxnSlaFactory.getTestExecTxnSlaSummaryList(session, jmeterRunId).size() > 0) {
			isTxnSlaPresent = true;
		}

		// All four SLA datasets are built even when the presence flags are false. Each still
		// produces at least one element: the percentages list always has one entry and the pie
		// always has a compliant slice.
		List<SlaPercentages> slaPercentages = getSlaPercentages();
		List<PieChartData> pieChartData = getSlaMetricDistributionList();
		List<SlaSummary> slaSummaries = getOverAllSlaSummary();
		List<SlaTransactionalDashboard> slaTransactionalDashboardList = getSlaTransactionalDashboards();

		// The debug loop only logs pie slices and leaves pieChartData unchanged.
		LOGGER.debug("pieChartData.size() === " + pieChartData.size());
		for (PieChartData p : pieChartData) {
			LOGGER.debug("getFieldDescription = " + p.getFieldDescription());
			LOGGER.debug("getFieldValue = " + p.getFieldValue());
		}
		LOGGER.debug("************** END LOOP ************");

		// Maps domain ids in the report-text category to their display strings. This lets report
		// templates look up labels by id through the DICTIONARY parameter.
		HashMap jasperReportDictionaryMap = getDomainValuesDictionaryMapForReport("JMETER-JASPER-REPORT-TEXT");

		// From here each dataset is paired with its subreport flag. The datasource key and the
		// subreport name differ, so both must be changed together when a subreport is renamed.
		parameters.put("P_ThreadGroupDetails_DS", threadGroupDetailsList);
		subreportPrintMap.put("JmeterSub_ThreadGroupDetails", true);

		parameters.put("P_ResponseTimeOverTime_DS", overallRtotList);
		subreportPrintMap.put("JmeterSub_Overall_ResponseTimeOverTime", true);

		parameters.put("P_Overall_Hits_Per_Second_DS", overallHitsPerSecondList);
		subreportPrintMap.put("JmeterSub_Overall_HitsPerSecond", true);
		
		parameters.put("P_OverallResponseTimeVsThreads_DS", overallResponseTimeVsThreadsList);
		subreportPrintMap.put("JmeterSub_Overall_ResponseTimeOverThreads", true);

		parameters.put("P_Overall_Error_Percentage", overallSuccessPercentageList);
		subreportPrintMap.put("JmeterSub_Overall_ErrorPercentage", true);

		parameters.put("P_Overall_ResponseTime_Distribution_DS", overallResponseTimeDistributionList);
		subreportPrintMap.put("JmeterSub_Overall_ResponseTime_Distribution", true);

		parameters.put("P_SynthesisReportTableDS", jmeterSynthesisReportList);
		subreportPrintMap.put("JmeterSub_Synthesis", true);

		parameters.put("P_ActiveThreadsOverTime_DS", activeThreadCountList);
		subreportPrintMap.put("JmeterSub_ActiveThreadsOverTime", true);

		parameters.put("P_overall_transactions_per_second_LineChart_DS", overallTransactionsPerSecondList);
		subreportPrintMap.put("JmeterSub_Overall_TransactionsPerSecond", true);

		parameters.put("P_Overall_ResponseTime_Percentile_DS", overallResponseTimePercentileList);
		subreportPrintMap.put("JmeterSub_OverallResponseTimePercentile", true);

		// The dashboard list is still stored when it is empty. Only the print flag stops the empty
		// subreport from appearing.
		if (listOfTransactionControllerDashboard.size() > 0) {
			isTxnControllerPresent = true;
		}

		parameters.put("P_TransactionController_DS", listOfTransactionControllerDashboard);
		subreportPrintMap.put("JmeterSub_TransactionControllerMetrics", isTxnControllerPresent);

		// Writes the P_Overall_* scalar values directly into parameters, and only when a TOTAL
		// summary row exists. The subreport is flagged to print either way.
		populateOverallResponseTimeAndThroughputDashboard();
		subreportPrintMap.put("JmeterSub_OverallResponseTimeAndThroughputDashboard", true);

		// Writes case id, script name, start time and duration into parameters. Any of these
		// lookups failing stops construction.
		populateJmeterTestConfiguration();
		subreportPrintMap.put("JmeterSub_TestConfiguration", true);

		// The three overall SLA subreports share isOvSlaPresent, so they appear or disappear
		// together.
		parameters.put("P_SlaPercentages_DS", slaPercentages);
		subreportPrintMap.put("JmeterSub_sla_overall_percentages", isOvSlaPresent);

		parameters.put("P_SlaMetricDistribution_DS", pieChartData);
		subreportPrintMap.put("JmeterSub_Sla_MetricViolationDistribution", isOvSlaPresent);

		parameters.put("P_OverallSlaSummaryDS", slaSummaries);
		subreportPrintMap.put("JmeterSub_Sla_OverallSlaSummary", isOvSlaPresent);

		// Each dashboard in this list groups transaction SLAs by one performance index.
		parameters.put("P_TransactionalSla_DS", slaTransactionalDashboardList);
		subreportPrintMap.put("JmeterSub_Sla_TransactionalDashboard", isTxnSlaPresent);

		// Stored last. The dictionary is independent of the other datasets, so its position in the
		// sequence does not affect them.
		parameters.put("DICTIONARY", jasperReportDictionaryMap);
	}

	// The report name and config map are not read here. The call simply delegates to the subclass
	// step, which can rely on parameters and subreportPrintMap having been filled during
	// construction.
	public boolean generateReport(String reportName, Map<String, Object> config) {
		return formatSpecificReportGeneration();
	}

	// Implemented by each output format. It returns the success flag that generateReport passes
	// back to its caller.
	public abstract boolean formatSpecificReportGeneration();

	// Maps each overall response-over-time row to a point, with elapsed time on x and response
	// time on y, in the order the factory returns. A null result from the factory yields an empty
	// list.
	private List<DurationVsTime> generateOverallRtotData() {
		List<DurationVsTime> overallRtotList = new ArrayList<DurationVsTime>();
		DurationVsTime overallRtot = null;
		List<JmeterRespOverTimeTotals> jmeterRespOverTimeTotals = JmeterRespOverTimeTotalsFactory
				.getResponseOveraTimeList(session, jmeterRunId);

		if (jmeterRespOverTimeTotals != null) {
			for (JmeterRespOverTimeTotals jmeterRespOverTimeTotal : jmeterRespOverTimeTotals) {
				long fieldTimeXAxis = jmeterRespOverTimeTotal.getElapsedTime();
				Double fieldResponseTimeYAxis = jmeterRespOverTimeTotal.getResponseTimeValue();

				overallRtot = new DurationVsTime(fieldTimeXAxis, fieldResponseTimeYAxis);
				overallRtotList.add(overallRtot);
				overallRtot = null;
			}
		}
		return overallRtotList;
	}

	// Same shape as the response-over-time series, using server hits per second as the y value. A
	// null factory result gives an empty list.
	private List<CountVsTime> generateOverallHitsPerSecondData() {
		List<CountVsTime> overallHitsPerSecondList = new ArrayList<CountVsTime>();
		CountVsTime overallHitsPerSecond = null;
		List<JmeterHitsPerSecond> jmeterHitsPerSeconds = JmeterHitsPerSecondFactory.getHitsPerSecondList(session,
				jmeterRunId);
		if (jmeterHitsPerSeconds != null) {
			for (JmeterHitsPerSecond jmeterHitsPerSecond : jmeterHitsPerSeconds) {
				long elapsedTime = jmeterHitsPerSecond.getElapsedTime();
				Double serverHitsPerSecond = jmeterHitsPerSecond.getServerHitsPerSecond();

				overallHitsPerSecond = new CountVsTime(elapsedTime, serverHitsPerSecond);
				overallHitsPerSecondList.add(overallHitsPerSecond);
				overallHitsPerSecond = null;
			}
		}
		return overallHitsPerSecondList;
	}

	// Active thread count per elapsed-time point, in the order the factory returns.
	private List<CountVsTime> generateActiveThreadsOverTimeData() {
		List<CountVsTime> activeThreadCountList = new ArrayList<CountVsTime>();
		CountVsTime activeThreadsOverTime = null;
		List<JmeterThreadOverTimeTotals> jmeterThreadOverTimeTotals = JmeterThreadOverTimeTotalsFactory
				.getThreadStateOverTimeTotalList(session, jmeterRunId);

		if (jmeterThreadOverTimeTotals != null) {
			for (JmeterThreadOverTimeTotals jmeterThreadOverTimeTotal : jmeterThreadOverTimeTotals) {
				long elapsedTime = jmeterThreadOverTimeTotal.getElapsedTime();
				Double threadCount = jmeterThreadOverTimeTotal.getThreadCount();

				activeThreadsOverTime = new CountVsTime(elapsedTime, threadCount);
				activeThreadCountList.add(activeThreadsOverTime);
				activeThreadsOverTime = null;
			}
		}
		return activeThreadCountList;
	}

	// Reads the run's TOTAL summary row and yields a one-element list, or an empty list when no
	// TOTAL row exists.
	private List<ErrorPercentage> generateJmeterOverallSuccessPercentageData() {
		List<ErrorPercentage> overallSuccessPercentageList = new ArrayList<ErrorPercentage>();
		JmeterSynthesisReport jmeterSynthesisReport = JmeterSynthesisReportFactory
				.getThroughputMetricDetailsInSummary(session, jmeterRunId, "TOTAL");

		if (jmeterSynthesisReport != null) {
			double errorPercentage = jmeterSynthesisReport.getAggregateReportError90p();
			// Success is the remainder of 100 after the error figure. For example, an error value
			// of 2.5 gives a success value of 97.5.
			double successPercentage = 100 - errorPercentage;

			overallSuccessPercentageList.add(new ErrorPercentage(successPercentage, errorPercentage));
		}

		return overallSuccessPercentageList;
	}

	// Turns each distribution bucket into a range label and a count.
	private List<ResponseTimeDistribution> generateJmeterOverallResponseTimeDistributionData() {
		List<ResponseTimeDistribution> overallResponseTimeDistributionList = new ArrayList<ResponseTimeDistribution>();
		List<JmeterRespTimeDistTotals> jmeterRespTimeDistTotals = JmeterRespTimeDistTotalsFactory
				.getResponseTimeDistributionTotalsList(session, jmeterRunId);

		if (jmeterRespTimeDistTotals != null) {
			for (JmeterRespTimeDistTotals jmeterRespTimeDistTotal : jmeterRespTimeDistTotals) {
				long responseTime = jmeterRespTimeDistTotal.getElapsedTime();

				// Example: a bucket starting at 200 with a granularity of 100 gets the label
				// "200-300". The label uses the granularity passed to the constructor, not
				// anything stored with the row.
				String responseTimeValue = responseTime + "-" + (responseTime + reportingGranularity);
				LOGGER.debug("reportingGranularity in reponse time distribution = " + reportingGranularity);

				// intValue truncates any fractional count, so 12.9 becomes 12.
				int responseTimeCount = jmeterRespTimeDistTotal.getResponseTimeValue().intValue();

				ResponseTimeDistribution overallResponseTimeDistribution = new ResponseTimeDistribution(
						responseTimeValue, responseTimeCount);
				overallResponseTimeDistributionList.add(overallResponseTimeDistribution);
			}
		}

		return overallResponseTimeDistributionList;
	}

	// Produces one table row per summary row, marking which rows belong to transaction
	// controllers.
	private List<AggregateReport> generateJmeterSynthesisReportData() {
		List<AggregateReport> jmeterSynthesisReportList = new ArrayList<AggregateReport>();
		List<JmeterSynthesisReport> jmeterSynthesisReports = JmeterSynthesisReportFactory
				.getThroughputMetricDetailsInSummaryList(session, jmeterRunId);

		// A TestRun with this id must exist, because the result is dereferenced without a null
		// check to reach its test case version.
		Query queryForVersionId = session.createQuery("from com.tcs.stest.alm.entity.texec.TestRun where id = :id");
		queryForVersionId.setLong("id", jmeterRunId);
		TestRun testRun = (TestRun) queryForVersionId.uniqueResult();
		Long testCaseVersionId = testRun.getTestCaseVersion().getId();
		LOGGER.debug("************************ testCaseVersionId for generateJmeterSynthesisReportData: "
				+ testCaseVersionId);

		// The transaction names defined for the test case version, not only the ones executed in
		// this run, decide the controller flag.
		List<JmeterTxnNameDomainVal> jmeterTxnNameDomainVals = JmeterTxnNameDomainValFactory
				.getTxnDetailsSummaryList(session, testCaseVersionId);
		// A set, so repeated names collapse and the lookup stays constant-time per row.
		Set<String> transactionsSet = new HashSet<String>();

		for (JmeterTxnNameDomainVal jmeterTxnNameDomainVal : jmeterTxnNameDomainVals) {
			transactionsSet.add(jmeterTxnNameDomainVal.getBusinessTransactionName());
		}

		if (jmeterSynthesisReports != null) {
			for (JmeterSynthesisReport jmeterSynthesisReport : jmeterSynthesisReports) {
				String samplerLabel = jmeterSynthesisReport.getSamplerLabel();
				// Exact, case-sensitive label match. The TOTAL row or a plain sampler whose label
				// is not a defined transaction name gets false.
				Boolean isTransactionController = transactionsSet.contains(samplerLabel);

				Double aggregateReportCount = jmeterSynthesisReport.getAggregateReportCount();
				Double aggregateReportErrorPercentage = jmeterSynthesisReport.getAggregateReportError90p();
				Double aggregateReportMax = jmeterSynthesisReport.getAggregateReportMax();
				Double aggregateReportMin = jmeterSynthesisReport.getAggregateReportMin();
				Double average = jmeterSynthesisReport.getAverage();
				Double aggregateReportStddev = jmeterSynthesisReport.getAggregateReportStddev();
				Double aggregateReport90pLine = jmeterSynthesisReport.getAggregateReport90pLine();
				Double aggregateReportRate = jmeterSynthesisReport.getAggregateReportRate();
				Double aggregateReportBandwidth = jmeterSynthesisReport.getAggregateReportBandwidth();

				AggregateReport aggregateReport = new AggregateReport(samplerLabel, isTransactionController,
						aggregateReportCount, aggregateReportErrorPercentage, aggregateReportMax, aggregateReportMin,
						average, aggregateReportStddev, aggregateReport90pLine, aggregateReportRate,
						aggregateReportBandwidth);
				jmeterSynthesisReportList.add(aggregateReport);
			}
		}
		return jmeterSynthesisReportList;
	}

	// Builds one row per thread group in the stored script. The total thread count across groups
	// is published as P_totalThreads.
	private List<ThreadGroupDetails> generateJmeterThreadGroupDetailsData() {
		List<ThreadGroupDetails> threadGroupDetailsList = new ArrayList<ThreadGroupDetails>();
		int totalThreads = 0;
		try {
			// The run config factory takes the id as a string, unlike the other factories, which
			// take the Long.
			String runId = String.valueOf(jmeterRunId);
			JmeterRunConfig jmeterRunConfig = JmeterRunConfigFactory.getTestRunDetailsInShowResult(session, runId);
			if (jmeterRunConfig != null) {
				String jmeterSlaveList = jmeterRunConfig.getJmeterSlaveList();

				String jmeterScriptJson = jmeterRunConfig.getJmeterScriptJson();
				// Only the length of the slave list array is used. Each entry counts as one load
				// injector, so an array of 3 entries means 3 injectors.
				JSONArray jsonArray = new JSONArray(jmeterSlaveList);
				int fieldLoadInjectors = jsonArray.length();

				// The script JSON is expected to be an array whose first element is the root node.
				// Its "children" array holds the thread groups.
				jsonArray = new JSONArray(jmeterScriptJson);
				JSONObject jsonObject = jsonArray.getJSONObject(0);

				JSONArray jsonThreadGroups = jsonObject.getJSONArray("children");
				int len = jsonThreadGroups.length();
				for (int i = 0; i < len; i++) {
					JSONObject threadGroup = jsonThreadGroups.getJSONObject(i);
					int fieldThreadCount = 0;

					// org.json getString throws JSONException when the key is missing. A value
					// that is not numeric after trimming raises NumberFormatException instead,
					// which the catch below does not handle.
					String tc = threadGroup.getString("NoOfThreads");
					if (tc != null) {
						fieldThreadCount = Integer.parseInt(tc.trim());
					}
					String fieldThreadGroupName = threadGroup.getString("text");
					String type = threadGroup.getString("type");
					String fieldThreadGroupType = getFormattedThreadGroupType(type);
					// Every thread group runs on every injector. For example, 10 threads on 3
					// injectors gives 30, and groups of 30 and 20 make P_totalThreads 50.
					int fieldTotalThreads = fieldThreadCount * fieldLoadInjectors;

					totalThreads += fieldTotalThreads;

					ThreadGroupDetails threadGroupDetails = new ThreadGroupDetails(fieldThreadGroupName,
							fieldThreadGroupType, fieldThreadCount, fieldLoadInjectors, fieldTotalThreads);
					threadGroupDetailsList.add(threadGroupDetails);
				}
			}
			// Also reached with a total of 0 when no run config exists. If a JSONException skips
			// this line, the key is never written.
			parameters.put("P_totalThreads", totalThreads);

		} catch (JSONException e) {
			// Rows added before the failure are still returned, so the table can be partial.
			LOGGER.printStackTrace(e);
		}
		// Empty when no run config exists or when parsing fails at the first group.
		return threadGroupDetailsList;
	}

	// To retrieve the list of transactions per second(graph) datas
	private List<CountCountVsTime> getOverallTransactionsPerSecondList() {
		// Each row gives successful and failed transaction counts for one elapsed-time point. A
		// null factory result gives an empty list.
		List<CountCountVsTime> overallTransactionsPerSecondList = new ArrayList<CountCountVsTime>();
		List<JmeterTxnsPerSecTotals> jmeterTxnsPerSecTotals = JmeterTxnsPerSecTotalsFactory
				.getTxnPerSecondTotalList(session, jmeterRunId);
		if (jmeterTxnsPerSecTotals != null) {
			for (JmeterTxnsPerSecTotals jPerSecTotal : jmeterTxnsPerSecTotals) {
				long elapsedTimestamp = jPerSecTotal.getElapsedTime();
				double numOfSuccessfulTxns = jPerSecTotal.getNumberOfSuccessfulTransactions();
				double numOfFailedTxns = jPerSecTotal.getNumberOfFailureTransactions();
				CountCountVsTime countCountVsTime = new CountCountVsTime(elapsedTimestamp, numOfSuccessfulTxns,
						numOfFailedTxns);
				overallTransactionsPerSecondList.add(countCountVsTime);
			}
		}
		return overallTransactionsPerSecondList;
	}

	// To retrieve the list of response time percentile(graph) datas
	private List<DurationVsCount> getOverallResponseTimePercentileList() {
		List<DurationVsCount> overallResponseTimePercentileList = new ArrayList<DurationVsCount>();
		List<JmeterResponseTimePTotals> jmeterResponseTimePTotals = JmeterResponseTimePTotalsFactory
				.getResponseTimePTotalsList(session, jmeterRunId);
		if (jmeterResponseTimePTotals != null) {
			for (JmeterResponseTimePTotals jmResponseTimePTotal : jmeterResponseTimePTotals) {
				// The percentile is truncated to int, so 99.9 becomes 99. This truncated value is
				// what the later bound check compares against.
				int percentile = jmResponseTimePTotal.getPercentileValue().intValue();
				double responseTime = jmResponseTimePTotal.getResponseTimeValue();
				DurationVsCount durationVsCount = new DurationVsCount(percentile, responseTime);
				overallResponseTimePercentileList.add(durationVsCount);
			}
		}
		return overallResponseTimePercentileList;
	}

	// To retrieve the list of response time over threads(graph) datas
	private List<DurationVsCount> getOverallResponseTimeVsThreadsList() {
		List<DurationVsCount> overallResponseTimeVsThreadsList = new ArrayList<DurationVsCount>();
		List<JmeterRespVsThreadsTotals> jmeterRespVsThreadsTotals = JmeterRespVsThreadsTotalsFactory
				.getRespVsThreadsTotalsList(session, jmeterRunId);
		if (jmeterRespVsThreadsTotals != null) {
			for (JmeterRespVsThreadsTotals jThreadsTotals : jmeterRespVsThreadsTotals) {
				// The thread count is truncated to int and stored in the count slot, with response
				// time as the duration.
				int threadCount = jThreadsTotals.getNumberOfThreads().intValue();
				double responseTime = jThreadsTotals.getResponseTimeValue();
				// One point per row, in factory order.
				overallResponseTimeVsThreadsList.add(new DurationVsCount(threadCount, responseTime));
			}
		}
		return overallResponseTimeVsThreadsList;
	}

	// Builds six datasets for one transaction label by querying the per-transaction tables with
	// the label as a filter. Each dataset is empty when its factory returns null.
	private TransactionControllerDashboard generateSamplerDSData(String label) {
		// To retrieve the list of transactions per second datas for the
		// transaction controller for dual chart
		List<CountCountVsTime> listTransactionsPerSecond = new ArrayList<CountCountVsTime>();
		List<JmeterLineChartVO> jmeterTxnsPerSecTxns = JmeterTxnsPerSecTxnFactory.getTxnsPerSecTxnListForDualChart(
				session, jmeterRunId, label);
		if (jmeterTxnsPerSecTxns != null) {
			for (JmeterLineChartVO jmeterLineChartVO : jmeterTxnsPerSecTxns) {
				// The dual-chart VO carries its values as strings. They are parsed here, so a
				// non-numeric value raises NumberFormatException and aborts the whole report
				// construction.
				long elapsedTimestamp = Long.parseLong(jmeterLineChartVO.getXaxis());
				double numOfSuccessfulTxns = Double.parseDouble(jmeterLineChartVO.getYaxis());
				double numOfFailedTxns = Double.parseDouble(jmeterLineChartVO.getY1axis());
				CountCountVsTime countCountVsTime = new CountCountVsTime(elapsedTimestamp, numOfSuccessfulTxns,
						numOfFailedTxns);
				listTransactionsPerSecond.add(countCountVsTime);
			}
		}

		// To retrieve the list of response time distribution datas for the
		// transaction controller
		List<ResponseTimeDistribution> listResponseTimeDistribution = new ArrayList<ResponseTimeDistribution>();
		List<JmeterRespTimeDistTxn> jmeterRespTimeDistTxns = JmeterRespTimeDistTxnFactory.getRespTimeDistTxnList(session,
				jmeterRunId, label);
		if (jmeterRespTimeDistTxns != null) {
			for (JmeterRespTimeDistTxn jmeterRespTimeDistTxn : jmeterRespTimeDistTxns) {
				Long reponseTime = jmeterRespTimeDistTxn.getElapsedTime();
				// Uses the same range labelling as the overall distribution. For example, a start
				// of 0 with a granularity of 50 gives "0-50".
				String responseTimeValue = reponseTime + "-"
						+ (reponseTime + reportingGranularity);
				int responseTimeCount = jmeterRespTimeDistTxn.getResponseTimeValue().intValue();
				ResponseTimeDistribution overallResponseTimeDistribution = new ResponseTimeDistribution(
						responseTimeValue, responseTimeCount);
				listResponseTimeDistribution.add(overallResponseTimeDistribution);
			}
		}

		// To retrieve the list of response time over time for the transaction
		// controller
		List<DurationVsTime> responseTimeOverTimeList = new ArrayList<DurationVsTime>();
		List<JmeterRespOverTimeTxn> jmeterRespOverTimeTxns = JmeterRespOverTimeTxnFactory.getJmeterRespOverTimeTxnList(
				session, jmeterRunId, label);
		if (jmeterRespOverTimeTxns != null) {
			for (JmeterRespOverTimeTxn jmeterRespOverTimeTxn : jmeterRespOverTimeTxns) {
				long fieldTimeXAxis = jmeterRespOverTimeTxn.getElapsedTime();
				Double fieldResponseTimeYAxis = jmeterRespOverTimeTxn.getResponseTimeValue();
				DurationVsTime overallRtot = new DurationVsTime(fieldTimeXAxis, fieldResponseTimeYAxis);
				responseTimeOverTimeList.add(overallRtot);
			}
		}

		// To retrieve the list of response time over threads for the
		// transaction controller
		List<DurationVsCount> responseTimeVsThreadsList = new ArrayList<DurationVsCount>();
		List<JmeterRespVsThreadsTxn> jmeterRespVsThreadsTxns = JmeterRespVsThreadsTxnFactory
				.getRespVsThreadsTxnList(session, jmeterRunId, label);
		if (jmeterRespVsThreadsTxns != null) {
			for (JmeterRespVsThreadsTxn jThreadsTxns : jmeterRespVsThreadsTxns) {
				int threadCount = jThreadsTxns.getNumberOfThreads().intValue();
				double responseTime = jThreadsTxns.getResponseTimeValue();
				responseTimeVsThreadsList.add(new DurationVsCount(threadCount, responseTime));
			}
		}

		// To retrieve the Throughput metrics in Summary List for the
		// transaction controller
		List<AggregateReport> listSamplerDSsynthesisReport = new ArrayList<AggregateReport>();
		JmeterSynthesisReport jmeterSynthesisReport = JmeterSynthesisReportFactory
				.getThroughputMetricDetailsInSummary(session, jmeterRunId, label);
		if (jmeterSynthesisReport != null) {
			String samplerLabel = jmeterSynthesisReport.getSamplerLabel();
			Double aggregateReportCount = jmeterSynthesisReport.getAggregateReportCount();
			Double aggregateReportErrorPercentage = jmeterSynthesisReport.getAggregateReportError90p();
			Double aggregateReportMax = jmeterSynthesisReport.getAggregateReportMax();
			Double aggregateReportMin = jmeterSynthesisReport.getAggregateReportMin();
			Double average = jmeterSynthesisReport.getAverage();
			Double aggregateReportStddev = jmeterSynthesisReport.getAggregateReportStddev();
			Double aggregateReport90pLine = jmeterSynthesisReport.getAggregateReport90pLine();
			Double aggregateReportRate = jmeterSynthesisReport.getAggregateReportRate();
			Double aggregateReportBandwidth = jmeterSynthesisReport.getAggregateReportBandwidth();
			// The controller flag is fixed to true, since this row is requested by a transaction
			// name. The list holds at most one row.
			AggregateReport aggregateReport = new AggregateReport(samplerLabel, true, aggregateReportCount,
					aggregateReportErrorPercentage, aggregateReportMax, aggregateReportMin, average,
					aggregateReportStddev, aggregateReport90pLine, aggregateReportRate, aggregateReportBandwidth);
			listSamplerDSsynthesisReport.add(aggregateReport);
		}

		// To retrieve the Response Time Percentiles for the transaction
		// controller
		List<DurationVsCount> listResponseTimePercentile = new ArrayList<DurationVsCount>();
		List<JmeterResponseTimePTxn> jmeterResponseTimePTxns = JmeterResponseTimePTxnFactory
				.getJmeterResponseTimePTxnList(session, jmeterRunId, label);
		if (jmeterResponseTimePTxns != null) {
			for (JmeterResponseTimePTxn jmResponseTimePTxn : jmeterResponseTimePTxns) {
				int percentile = jmResponseTimePTxn.getPercentileValue().intValue();
				double responseTime = jmResponseTimePTxn.getResponseTimeValue();
				DurationVsCount durationVsCount = new DurationVsCount(percentile, responseTime);
				listResponseTimePercentile.add(durationVsCount);
			}
		}

		// The argument order must match the dashboard constructor: label, summary, TPS,
		// distribution, response over time, response vs threads, percentiles.
		return new TransactionControllerDashboard(label, listSamplerDSsynthesisReport, listTransactionsPerSecond,
				listResponseTimeDistribution, responseTimeOverTimeList, responseTimeVsThreadsList,
				listResponseTimePercentile);
	}

	// Produces one dashboard per executed transaction row for this version and run. A name that
	// appears in several rows produces a dashboard for each occurrence.
	private List<TransactionControllerDashboard> getListOfTransactionControllerDashboard() {
		List<TransactionControllerDashboard> listOfTransactionControllerDashboard = new ArrayList<TransactionControllerDashboard>();

		// Same TestRun lookup as the synthesis report, with the same requirement that the run
		// exists.
		Query queryForVersionId = session.createQuery("from com.tcs.stest.alm.entity.texec.TestRun where id = :id");
		queryForVersionId.setLong("id", jmeterRunId);
		TestRun testRun = (TestRun) queryForVersionId.uniqueResult();

		Long testCaseVersionId = testRun.getTestCaseVersion().getId();
		LOGGER.debug("************************ testCaseVersionId for TransactionControllerDashboard: "
				+ testCaseVersionId);

		// Unlike the synthesis report, this query also filters by run id, so only transactions
		// executed in this run get dashboards.
		List<JmeterTxnNameDomainVal> jmeterTxnNameDomainVals = JmeterTxnNameDomainValFactory
				.getExecutedTxnDetailsSummaryList(session, testCaseVersionId, jmeterRunId);
		if (jmeterTxnNameDomainVals != null) {
			LOGGER.debug(
					"************************ Number of transaction controller for TransactionControllerDashboard: "
							+ jmeterTxnNameDomainVals.size());

			// Each label triggers six queries in generateSamplerDSData.
			for (JmeterTxnNameDomainVal jmeterTxnNameDomainVal : jmeterTxnNameDomainVals) {
				String transactionName = jmeterTxnNameDomainVal.getBusinessTransactionName();
				TransactionControllerDashboard transactionControllerDashboard = generateSamplerDSData(transactionName);
				listOfTransactionControllerDashboard.add(transactionControllerDashboard);
			}
		}
		return listOfTransactionControllerDashboard;

	}

	// Writes scalar dashboard values rather than a list, so the subreport reads individual
	// P_Overall_* parameters.
	private void populateOverallResponseTimeAndThroughputDashboard() {
		JmeterSynthesisReport jmeterSynthesisReport = JmeterSynthesisReportFactory
				.getThroughputMetricDetailsInSummary(session, jmeterRunId, "TOTAL");

		// This reads the TOTAL summary row and unboxes several of its fields. Nothing is written
		// when the run has no TOTAL row.
		if (jmeterSynthesisReport != null) {
			parameters.put("P_Overall_ResponseTime_Average", jmeterSynthesisReport.getAverage().doubleValue());
			parameters.put("P_Overall_ResponseTime_Max", jmeterSynthesisReport.getAggregateReportMax().doubleValue());
			parameters.put("P_Overall_ResponseTime_90P", jmeterSynthesisReport.getAggregateReport90pLine().doubleValue());
			parameters.put("P_Overall_ResponseTime_SD", jmeterSynthesisReport.getAggregateReportStddev().doubleValue());
			// Count, average bytes and bandwidth are stored as the getters return them, without
			// the doubleValue conversion applied to the others.
			parameters.put("P_Overall_Throughput_TxnCount", jmeterSynthesisReport.getAggregateReportCount());
			parameters.put("P_Overall_Throughput_TPS", jmeterSynthesisReport.getAggregateReportRate().doubleValue());
			parameters.put("P_Overall_Throughput_BPS", jmeterSynthesisReport.getAverageBytes());
			parameters.put("P_Overall_Throughput_Avg_Bandwidth", jmeterSynthesisReport.getAggregateReportBandwidth());
		}
	}

	// Loads the run and derives the configuration header values from its test case version and
	// timestamps.
	private void populateJmeterTestConfiguration() {
		Query queryForVersionId = session.createQuery("from com.tcs.stest.alm.entity.texec.TestRun where id = :id");
		queryForVersionId.setLong("id", jmeterRunId);
		TestRun testRun = (TestRun) queryForVersionId.uniqueResult();

		// Requires the run to have a test case version and test case, because every link in the
		// chain is dereferenced without a check.
		String caseId = testRun.getTestCaseVersion().getTestCase().getCaseId();
		parameters.put("P_caseID", caseId);

		String scriptName = testRun.getTestCaseVersion().getScriptLocation();
		// Drops the first character of the stored location. For example, "/scripts/load.jmx"
		// becomes "scripts/load.jmx". An empty location would make substring throw.
		scriptName = scriptName.substring(1);
		parameters.put("P_scriptName", scriptName);

		// The raw Timestamp is stored, so the report template decides how it is formatted.
		Timestamp startTime = testRun.getStartDate();
		parameters.put("P_startTime", startTime);
		
		testRun.getLastUpdatedOn();
		String timeInHHMMSS="";

		try {
			// Both timestamps are turned into strings with Timestamp.toString and parsed back with
			// this pattern before the difference is computed.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
			 // If parsing throws, timeInHHMMSS keeps its empty initial value and the report shows
			 // an empty duration.
			 timeInHHMMSS = JmeterResultUtils.jmeterDiffTime(dateFormat.parse(testRun.getStartDate().toString()),dateFormat.parse(testRun.getEndDate().toString()));
		} catch (ParseException e) {
			LOGGER.printStackTrace(e);
		}
		LOGGER.debug("timeInHHMMSS >>>>>>>>>> " + timeInHHMMSS);
		parameters.put("P_testDuration", timeInHHMMSS);

	}

	// Builds a single SlaPercentages entry holding three met versus not-met pairs: overall SLAs,
	// transaction SLAs, and high-severity SLAs across both.
	private List<SlaPercentages> getSlaPercentages() {
		List<SlaPercentages> slaPercentagesList = new ArrayList<SlaPercentages>();
		SlaPercentages slaPercentagesObj = new SlaPercentages();

		// Both domain values must exist, since their ids are read without null checks and feed
		// every count query below.
		DomainValues severityHigh = DomainValuesFactory.findByDomainId(session, "JMETER-SLA-SEVERITY-HIGH");
		DomainValues compliant = DomainValuesFactory.findByDomainId(session, "JMETER-SLA-COMPLIANT");

		List<JmeterTestExecOverallSla> jmeterOverallSlaList = JmeterTestExecOverallSlaFactory
				.getTestExecOverallSlaSummaryList(session, jmeterRunId);
		List<JmeterTestExecOverallSla> jmeterOverallSlaMetList = JmeterTestExecOverallSlaFactory
				.getTestExecOverallSlaMetSummaryList(session, jmeterRunId, compliant.getDomainId());

		List<JmeterTestExecOverallSla> jmeterOverallSlaMetListOnSeverity = JmeterTestExecOverallSlaFactory
				.getTestExecOverallSlaMetSummaryListBasedOnSeverity(session, jmeterRunId, severityHigh.getDomainId());

		List<JmeterTestExecOverallSla> jmeterOverallSlaMetListOnSeverityAndCompliance = JmeterTestExecOverallSlaFactory
				.getTestExecOverallSlaMetSummaryListBasedOnSeverityAndCompliance(session, jmeterRunId,
						severityHigh.getDomainId(), compliant.getDomainId());

		List<JmeterTestExecTxnSla> jmeterTxnSlaList = JmeterTestExecTxnSlaFactory
				.getTestExecTxnSlaSummaryList(session, jmeterRunId);
		List<JmeterTestExecTxnSla> jmeterTxnSlaMetList = JmeterTestExecTxnSlaFactory
				.getTestExecTxnSlaMetSummaryList(session, jmeterRunId, compliant.getDomainId());

		List<JmeterTestExecTxnSla> jmeterTxnSlaMetListOnSeverity = JmeterTestExecTxnSlaFactory
				.getTestExecTxnSlaSummaryListBasedOnSeverity(session, jmeterRunId, severityHigh.getDomainId());

		List<JmeterTestExecTxnSla> jmeterTxnSlaMetListOnSeverityAndCompliance = JmeterTestExecTxnSlaFactory
				.getTestExecTxnSlaSummaryListBasedOnSeverityAndCompliance(session, jmeterRunId,
						severityHigh.getDomainId(), compliant.getDomainId());

		LOGGER.debug("jmeterOverallSlaList.size() in report === " + jmeterOverallSlaList.size());
		LOGGER.debug("jmeterOverallSlaMetList.size()  in report === " + jmeterOverallSlaMetList.size());
		LOGGER.debug("jmeterOverallSlaMetListOnSeverity.size()  in report === "
				+ jmeterOverallSlaMetListOnSeverity.size());
		LOGGER.debug("jmeterOverallSlaMetListOnSeverityAndCompliance.size()  in report === "
				+ jmeterOverallSlaMetListOnSeverityAndCompliance.size());
		LOGGER.debug("jmeterTxnSlaList.size()  in report === " + jmeterTxnSlaList.size());
		LOGGER.debug("jmeterTxnSlaMetList.size()  in report === " + jmeterTxnSlaMetList.size());
		LOGGER.debug("jmeterTxnSlaMetListOnSeverity.size()  in report === " + jmeterTxnSlaMetListOnSeverity.size());
		LOGGER.debug("jmeterTxnSlaMetListOnSeverityAndCompliance.size()  in report === "
				+ jmeterTxnSlaMetListOnSeverityAndCompliance.size());

		String ovSlaMetTag = "Compliance % - Overall SLA";
		String txnSpecificSlaMetTag = "Compliance % - Txn SLA";
		String hignSeveritySlaComplienceTag = "Compliance % - High severity SLA";

		String ovSlaMetDesc = "overall SLAs met";
		String txnSpecificSlaMetDesc = "transactional SLAs met";
		String hignSeveritySlaComplienceDesc = "high severity SLAs met";

		// Metric 1 uses the met count as the left value and total minus met as the right value.
		// For example, 5 overall SLAs with 3 compliant give 3 and 2.
		slaPercentagesObj.setFieldDescription1Metric1(ovSlaMetTag);
		slaPercentagesObj.setFieldLeftValueMetric1(jmeterOverallSlaMetList.size());
		// This stays non-negative only while the met rows are a subset of all rows for the run.
		slaPercentagesObj.setFieldRightvalueMetric1(jmeterOverallSlaList.size() - jmeterOverallSlaMetList.size());
		slaPercentagesObj.setFieldDescription2Metric1(ovSlaMetDesc);

		slaPercentagesObj.setFieldDescription1Metric2(txnSpecificSlaMetTag);
		slaPercentagesObj.setFieldLeftValueMetric2(jmeterTxnSlaMetList.size());
		slaPercentagesObj.setFieldRightvalueMetric2(jmeterTxnSlaList.size() - jmeterTxnSlaMetList.size());
		slaPercentagesObj.setFieldDescription2Metric2(txnSpecificSlaMetDesc);

		slaPercentagesObj.setFieldDescription1Metric3(hignSeveritySlaComplienceTag);
		// High-severity compliance adds overall and transactional rows together. For example,
		// overall high 2 with 1 compliant and transactional high 4 with 3 compliant give a left
		// value of 4.
		slaPercentagesObj.setFieldLeftValueMetric3(
				jmeterOverallSlaMetListOnSeverityAndCompliance.size() + jmeterTxnSlaMetListOnSeverityAndCompliance.size());
		// Continuing the example, the right value is (2 + 4) - (1 + 3) = 2 high-severity SLAs not
		// met.
		slaPercentagesObj.setFieldRightvalueMetric3((jmeterOverallSlaMetListOnSeverity.size()
				+ jmeterTxnSlaMetListOnSeverity.size())
				- (jmeterOverallSlaMetListOnSeverityAndCompliance.size() + jmeterTxnSlaMetListOnSeverityAndCompliance.size()));
		slaPercentagesObj.setFieldDescription2Metric3(hignSeveritySlaComplienceDesc);

		slaPercentagesList.add(slaPercentagesObj);
		return slaPercentagesList;
	}

	// Builds pie slices: one per violated metric category, summing overall and transactional
	// non-compliant counts, plus a final slice for all compliant SLAs.
	private List<PieChartData> getSlaMetricDistributionList() {
		List<PieChartData> pieChartDataList = new ArrayList<PieChartData>();
		long ovSlaComplianceCount = 0;
		long txnSlaComplianceCount = 0;

		// The domain id contains a space, and that exact id must exist in the domain values or the
		// getDomainId call below fails.
		DomainValues nonCompliant = DomainValuesFactory.findByDomainId(session, "JMETER-SLA-NON COMPLIANT");

		HashMap<String, Long> hm = new HashMap<String, Long>();

		List overallListChart = JmeterTestExecOverallSlaFactory.getTestExecOverallSlaSummaryListByCategory(session,
				jmeterRunId, nonCompliant.getDomainId());

		// Each row is an Object array with the category id at index 0 and its count at index 1.
		for (Iterator iter = overallListChart.iterator(); iter.hasNext();) {
			Object[] jmeterOvSla = (Object[]) iter.next();
			String name = jmeterOvSla[0].toString();
			// The count is parsed from its string form, so any numeric type with an integral text
			// form works.
			Long count = Long.parseLong(jmeterOvSla[1].toString());
			hm.put(name, count);
			LOGGER.debug("ov name === " + name + " ov count === " + count);
		}

		List txnListChart = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaSummaryListByCategory(session, jmeterRunId,
				nonCompliant.getDomainId());

		// Transactional rows are merged into the same map by category id.
		for (Iterator iter = txnListChart.iterator(); iter.hasNext();) {
			Object[] jmeterTxnSla = (Object[]) iter.next();
			String name = jmeterTxnSla[0].toString();
			Long count = Long.parseLong(jmeterTxnSla[1].toString());
			// A category present in both lists gets one slice. For example, 2 overall and 3
			// transactional violations of the same metric give a slice of 5.
			if (hm.containsKey(name)) {
				hm.put(name, Long.parseLong(hm.get(name).toString()) + count);
			} else {
				hm.put(name, count);
				LOGGER.debug("tx" + name + " tx count === " + count);
			}
		}

		// HashMap iteration order is unspecified, so the violation slices can appear in any order.
		// Only the compliant slice has a fixed place, at the end.
		Iterator it = hm.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Long> pair = (Map.Entry) it.next();
			it.remove(); // avoids a ConcurrentModificationException

			// The map key is a domain id and is replaced by its display value, which must exist
			// for every category returned.
			PieChartData pieChartData = new PieChartData(
					DomainValuesFactory.findByDomainId(session, pair.getKey()).getDomainValue(), pair.getValue());
			LOGGER.debug("PieChartDataList data === " + pair.getKey() + " - " + pair.getValue());
			pieChartDataList.add(pieChartData);

		}

		// Passes the literal domain id here, whereas getSlaPercentages passes the id read from the
		// looked-up domain value.
		ovSlaComplianceCount = JmeterTestExecOverallSlaFactory.getTestExecOverallSlaMetSummaryListCount(session,
				jmeterRunId, "JMETER-SLA-COMPLIANT");

		txnSlaComplianceCount = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaMetSummaryListCount(session, jmeterRunId,
				"JMETER-SLA-COMPLIANT");

		DomainValues compliantText = DomainValuesFactory.findByDomainId(session, "JMETER-SLA-COMPLIANT-TEXT");

		// The compliant slice sums both scopes and is added even when the sum is 0, so the list is
		// never empty.
		PieChartData pieChartData = new PieChartData(compliantText.getDomainValue(),
				ovSlaComplianceCount + txnSlaComplianceCount);

		LOGGER.debug(
				"PieChartDataList data(Compllience) === " + "Compliant - " + (ovSlaComplianceCount + txnSlaComplianceCount));

		pieChartDataList.add(pieChartData);

		return pieChartDataList;
	}

	// Produces one summary row per overall SLA result, with the metric, compliance status and
	// severity ids translated to display values.
	private List<SlaSummary> getOverAllSlaSummary() {
		List<SlaSummary> slaSummaries = new ArrayList<SlaSummary>();

		List<JmeterTestExecOverallSla> overallList = JmeterTestExecOverallSlaFactory
				.getTestExecOverallSlaSummaryList(session, jmeterRunId);
		if (overallList != null) {
			for (JmeterTestExecOverallSla jmeterTestExecOverallSla : overallList) {
				// Each of these lookups must find a domain value, because getDomainValue is called
				// on the result directly.
				String slaMetric = DomainValuesFactory.findByDomainId(session,
						jmeterTestExecOverallSla.getPerformanceIndexName()).getDomainValue();
				double metricValue = jmeterTestExecOverallSla.getResultValue();
				String slaValue = jmeterTestExecOverallSla.getSlaValue().toString();
				// Application performance index rows get their additional value appended. For
				// example, an SLA value of 0.9 with an additional value of 1500 shows as "0.9
				// [1500]".
				if (jmeterTestExecOverallSla.getPerformanceIndexName()
						.equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")) {
					slaValue = slaValue + " [" + jmeterTestExecOverallSla.getAdditionalValue() + "]";
				}
				// The display text and the raw status id are both kept, so the template can show
				// the text while testing the id.
				String complianceStatus = DomainValuesFactory.findByDomainId(session,
						jmeterTestExecOverallSla.getComplianceStatus()).getDomainValue();
				String complianceStatusId = jmeterTestExecOverallSla.getComplianceStatus();
				String severity = DomainValuesFactory.findByDomainId(session, jmeterTestExecOverallSla.getSlaSeverity())
						.getDomainValue();
				boolean isRed = false;

				// The argument order follows the SlaSummary constructor: metric, actual value, SLA
				// value, status text, severity, status id.
				SlaSummary slaSummary = new SlaSummary(slaMetric, metricValue, slaValue, complianceStatus, severity,
						complianceStatusId);
				LOGGER.debug("getOverAllSlaSummary values === " + slaMetric + metricValue + slaValue + complianceStatus
						+ severity + isRed);
				slaSummaries.add(slaSummary);
			}
		}

		return slaSummaries;
	}

	// Maps a stored thread group type to a display name. The first matching test wins, and an
	// unmatched type is returned unchanged.
	private String getFormattedThreadGroupType(String threadGroup) {
		// Substring tests are case-sensitive. A type containing both "SETUP" and "POST" maps to
		// the setup name, because that test comes first.
		if (threadGroup.contains("SETUP")) {
			return "Setup Thread Group";
		} else if (threadGroup.contains("JMETER-THREAD")) {
			return "Thread Group";
		} else if (threadGroup.contains("POST")) {
			return "Post Thread Group";
		} else if (threadGroup.contains("ULTIMATE")) {
			return "Ultimate Thread Group";
		} else if (threadGroup.equalsIgnoreCase("STEPPING")) {
			return "Stepping Thread Group";
		}
		return threadGroup;
	}

	// Keeps only the entries whose percentile lies strictly between start and end and whose
	// response time passes the step test.
	private List<DurationVsCount> filterOverallResponseTimePercentileList(
			List<DurationVsCount> overallResponseTimePercentileList, int start, int end, double increment) {
		List<DurationVsCount> filteredOverallResponseTimePercentileList = new ArrayList<DurationVsCount>();
		// The increment is converted from its double value, so a decimal increment such as 0.1
		// becomes its exact binary value and not exactly one tenth.
		BigDecimal incrementBigDecimal = new BigDecimal(increment);

		for (DurationVsCount entry : overallResponseTimePercentileList) {
			int percentile = entry.getFieldCount();
			double responseTime = entry.getFieldDuration();
			BigDecimal responseTimeBigDecimal = new BigDecimal(responseTime);
			// The response time is wrapped as an exact BigDecimal of its double value, so only
			// values that are exact multiples of the increment in binary give a zero remainder.
			// With an increment of 0.5, a time of 250.5 is kept (250.5 / 0.5 = 501), while 250.3
			// leaves a small nonzero remainder and is dropped.
			// A zero increment applies no step filter.
			boolean shouldInclude = increment == 0
					|| responseTimeBigDecimal.remainder(incrementBigDecimal).doubleValue() == 0;
			// Both bounds are exclusive. With start 0 and end 100, percentiles 1 to 99 are kept
			// and 0 and 100 are dropped.
			shouldInclude = shouldInclude && (percentile > start) && (percentile < end);
			if (shouldInclude) {
				filteredOverallResponseTimePercentileList.add(new DurationVsCount(percentile, responseTime));
			}
		}

		return filteredOverallResponseTimePercentileList;
	}

	// Groups transaction SLA results into one dashboard per performance index that has rows in
	// this run.
	private List<SlaTransactionalDashboard> getSlaTransactionalDashboards() {
		List<SlaTransactionalDashboard> slaTransactionalDashboards = new ArrayList<SlaTransactionalDashboard>();
		List testExecTxnSlaSummaryListByCategory = JmeterTestExecTxnSlaFactory
				.getTestExecTxnSlaSummaryListByCategoryInTxnSlaCombo(session, jmeterRunId);
		// Both null and empty category lists give an empty result.
		if (testExecTxnSlaSummaryListByCategory != null && testExecTxnSlaSummaryListByCategory.size() > 0) {
			for (Iterator iter = testExecTxnSlaSummaryListByCategory.iterator(); iter.hasNext();) {
				Object obj = iter.next();
				// Each element is used through its string form as a performance index id.
				String performanceIndexName = obj.toString();
				LOGGER.debug(
						"performanceIndexName in Txn SLA Combo in test Execution Result === " + performanceIndexName);

				List<JmeterTestExecTxnSla> jmeterTestExecTxnSlas = JmeterTestExecTxnSlaFactory
						.getTestExecTxnSlaSummaryListByCategoryInTestRun(session, jmeterRunId, performanceIndexName);

				// A category with no rows is skipped, so no empty dashboard is created.
				if (jmeterTestExecTxnSlas != null && jmeterTestExecTxnSlas.size() > 0) {
					List<SlaConfiguredTxn> slaConfiguredTxns = new ArrayList<SlaConfiguredTxn>();
					for (JmeterTestExecTxnSla jmeterTestExecTxnSla : jmeterTestExecTxnSlas) {
						String fieldSamplerlabel = jmeterTestExecTxnSla.getBusinessTransactionName();
						double fieldMetricValue = jmeterTestExecTxnSla.getResultValue();
						String fieldSlaValue = jmeterTestExecTxnSla.getSlaValue().toString();
						// Applies the same bracketed additional value rule as the overall summary,
						// checked against the category name.
						if (performanceIndexName.equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")) {
							fieldSlaValue = fieldSlaValue + " [" + jmeterTestExecTxnSla.getAdditionalValue() + "]";
						}
						double fieldDeviationPercentage = jmeterTestExecTxnSla.getDeviationP();
						String fieldSeverity = DomainValuesFactory.findByDomainId(session, jmeterTestExecTxnSla.getSlaSeverity())
								.getDomainValue();
						String fieldComplianceStatus = DomainValuesFactory
								.findByDomainId(session, jmeterTestExecTxnSla.getComplianceStatus()).getDomainValue();
						String fieldComplianceStatusId = jmeterTestExecTxnSla.getComplianceStatus();

						SlaConfiguredTxn slaConfiguredTxn = new SlaConfiguredTxn(fieldSamplerlabel, fieldMetricValue,
								fieldSlaValue, fieldDeviationPercentage, fieldSeverity, fieldComplianceStatus,
								fieldComplianceStatusId);
						slaConfiguredTxns.add(slaConfiguredTxn);
					}

					// The dashboard title is the display value of the performance index id, which
					// must exist.
					SlaTransactionalDashboard slaTransactionalDashboard = new SlaTransactionalDashboard(
							DomainValuesFactory.findByDomainId(session, performanceIndexName).getDomainValue(), slaConfiguredTxns);
					slaTransactionalDashboards.add(slaTransactionalDashboard);
				}
			}
		}
		return slaTransactionalDashboards;
	}
	
	// Builds a domain id to display text map for one category. Ids that appear more than once keep
	// the value of their last occurrence.
	private HashMap getDomainValuesDictionaryMapForReport(String categoryId) {

		LOGGER.debug("In getDomainValuesDictionaryMapForReport,  categoryId = " + categoryId);

		// The result is used without a null check, so the factory must return a list.
		List<DomainValues> domainValueList = DomainValuesFactory.getJmeterValueListByDomainId(session, categoryId);
		HashMap jasperReportDictionaryMap = new HashMap();
		final int len = domainValueList.size();
		// Entries are copied in list order, which is what makes the last duplicate overwrite the
		// earlier ones.
		for (int counter = 0; counter < len; counter++) {
			jasperReportDictionaryMap.put(domainValueList.get(counter).getDomainId(),
					domainValueList.get(counter).getDomainValue());
		}
		LOGGER.debug(
				"In getDomainValuesDictionaryMapForReport,  jasperReportDictionaryMap size = " + jasperReportDictionaryMap.size());
		return jasperReportDictionaryMap;
	}

}
