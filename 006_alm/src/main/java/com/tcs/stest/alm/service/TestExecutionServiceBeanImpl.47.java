package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReportFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSlaFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSlaFactory;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Builds the overall SLA tab data for one JMeter run: the per-SLA grid, the dashboard counts
	 * and the non-compliance chart, all packed into one positional list.
	 */
	private JmeterTestResultVO getJmeterTestResultOverallSlaData(final Session session, final JMeterTestRunVO jmeterTestRunVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "getJmeterTestResultOverallSlaData");
		final Long jmeterTestRunId = jmeterTestRunVO.getJmeterTestRunId();
		boolean isSucess = false;
		JSONArray jmeterOverallSlaJsonArray = new JSONArray();

		final JmeterTestResultVO jmeterTestResultVO = new JmeterTestResultVO();
		List<String> overallSlaGridDataList = new ArrayList<String>();

		List overallSlaDataList = new ArrayList();

		// These three domain rows must exist; later calls dereference them without a null check.
		DomainValues severityHigh = DomainValuesFactory.findByDomainId(session, "JMETER-SLA-SEVERITY-HIGH");
		DomainValues compliant = DomainValuesFactory.findByDomainId(session, "JMETER-SLA-COMPLIANT");
		DomainValues nonCompliant = DomainValuesFactory.findByDomainId(session, "JMETER-SLA-NON COMPLIANT");

		try {
			List<JmeterTestExecOverallSla> overallList = JmeterTestExecOverallSlaFactory.getTestExecOverallSlaSummaryList(session, jmeterTestRunId);
			if (overallList.size() > 0) {
				for (int counter = 0; counter < overallList.size(); counter++) {
					final JmeterTestExecOverallSla jmeterTestExecOverallSla = overallList.get(counter);
					final JSONObject jmeterMetricDropdownJsonObject = new JSONObject();
					String additionalName = "";
					// Each stored code is turned into its display text through a domain lookup; a
					// code with no domain entry would fail here and abort the whole method.
					jmeterMetricDropdownJsonObject.put("performanceIndexName", DomainValuesFactory.findByDomainId(session, jmeterTestExecOverallSla.getPerformanceIndexName())
							.getDomainValue());
					jmeterMetricDropdownJsonObject.put("resultValue", jmeterTestExecOverallSla.getResultValue().toString());
					jmeterMetricDropdownJsonObject.put("slaValue", jmeterTestExecOverallSla.getSlaValue().toString());
					jmeterMetricDropdownJsonObject.put("complianceStatus", DomainValuesFactory.findByDomainId(session, jmeterTestExecOverallSla.getComplianceStatus())
							.getDomainValue());
					jmeterMetricDropdownJsonObject.put("slaSeverity", DomainValuesFactory.findByDomainId(session, jmeterTestExecOverallSla.getSlaSeverity()).getDomainValue());
					// Only the application performance index row carries an additional name looked
					// up as a domain id; every other row gets an empty string, since its
					// additional name may not be a valid domain id.
					if (jmeterTestExecOverallSla.getPerformanceIndexName().equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")) {
						additionalName = DomainValuesFactory.findByDomainId(session, jmeterTestExecOverallSla.getAdditionalName()).getDomainValue();
					}
					jmeterMetricDropdownJsonObject.put("additionalName", additionalName);
					jmeterMetricDropdownJsonObject.put("additionalValue", jmeterTestExecOverallSla.getAdditionalValue());
					jmeterMetricDropdownJsonObject.put("acceptanceStatus", DomainValuesFactory.findByDomainId(session, jmeterTestExecOverallSla.getAcceptanceCriteriaFlag())
							.getDomainValue());
					jmeterOverallSlaJsonArray.put(jmeterMetricDropdownJsonObject);
				}
			} else {
				LOGGER.debug("In getJmeterTestResultOverallSlaData For jmeterTestRunId = " + jmeterTestRunId + " , overallList.size() = 0");
			}

			LOGGER.debug("In getJmeterTestResultOverallSlaData For jmeterTestRunId = " + jmeterTestRunId + " , jmeterOverallSlaJsonArray = "
					+ jmeterOverallSlaJsonArray.toString());
			// Index 0 of the result list is the overall SLA grid JSON; index 1 is the list of
			// eight counts added below; index 2 is the non-compliance chart JSON. Callers read by
			// position, so keep this order.
			overallSlaDataList.add(jmeterOverallSlaJsonArray.toString());

			List<JmeterTestExecOverallSla> jmeterOverallSlaList = JmeterTestExecOverallSlaFactory.getTestExecOverallSlaSummaryList(session, jmeterTestRunId);
			List<JmeterTestExecOverallSla> jmeterOverallSlaMetList = JmeterTestExecOverallSlaFactory.getTestExecOverallSlaMetSummaryList(session, jmeterTestRunId,
					compliant.getDomainId());
			List<JmeterTestExecOverallSla> jmeterOverallSlaMetListOnSeverity = JmeterTestExecOverallSlaFactory.getTestExecOverallSlaMetSummaryListBasedOnSeverity(session,
					jmeterTestRunId, severityHigh.getDomainId());
			List<JmeterTestExecOverallSla> jmeterOverallSlaMetListOnSeverityAndCompliance = JmeterTestExecOverallSlaFactory
					.getTestExecOverallSlaMetSummaryListBasedOnSeverityAndCompliance(session, jmeterTestRunId, severityHigh.getDomainId(), compliant.getDomainId());

			List<JmeterTestExecTxnSla> jmeterTxnSlaList = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaSummaryList(session, jmeterTestRunId);
			List<JmeterTestExecTxnSla> jmeterTxnSlaMetList = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaMetSummaryList(session, jmeterTestRunId, compliant.getDomainId());
			List<JmeterTestExecTxnSla> jmeterTxnSlaMetListOnSeverity = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaSummaryListBasedOnSeverity(session, jmeterTestRunId,
					severityHigh.getDomainId());
			List<JmeterTestExecTxnSla> jmeterTxnSlaMetListOnSeverityAndCompliance = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaSummaryListBasedOnSeverityAndCompliance(
					session, jmeterTestRunId, severityHigh.getDomainId(), compliant.getDomainId());

			LOGGER.debug("jmeterOverallSlaList.size() === " + jmeterOverallSlaList.size());
			LOGGER.debug("jmeterOverallSlaMetList.size() === " + jmeterOverallSlaMetList.size());
			LOGGER.debug("jmeterOverallSlaMetListOnSeverity.size() === " + jmeterOverallSlaMetListOnSeverity.size());
			LOGGER.debug("jmeterOverallSlaMetListOnSeverityAndCompliance.size() === " + jmeterOverallSlaMetListOnSeverityAndCompliance.size());

			LOGGER.debug("jmeterTxnSlaList.size() === " + jmeterTxnSlaList.size());
			LOGGER.debug("jmeterTxnSlaMetList.size() === " + jmeterTxnSlaMetList.size());
			LOGGER.debug("jmeterTxnSlaMetListOnSeverity.size() === " + jmeterTxnSlaMetListOnSeverity.size());
			LOGGER.debug("jmeterTxnSlaMetListOnSeverityAndCompliance.size() === " + jmeterTxnSlaMetListOnSeverityAndCompliance.size());

			// The eight counts go in a fixed order, four for overall SLAs then four for
			// transaction SLAs: total, compliant, high severity, high severity and compliant. For
			// example, 5 overall rows with 3 compliant gives entries 5 and 3 first.
			List ovSlaPerformanceDashboardHtmlList = new ArrayList();
			ovSlaPerformanceDashboardHtmlList.add(jmeterOverallSlaList.size());
			ovSlaPerformanceDashboardHtmlList.add(jmeterOverallSlaMetList.size());
			ovSlaPerformanceDashboardHtmlList.add(jmeterOverallSlaMetListOnSeverity.size());
			ovSlaPerformanceDashboardHtmlList.add(jmeterOverallSlaMetListOnSeverityAndCompliance.size());

			ovSlaPerformanceDashboardHtmlList.add(jmeterTxnSlaList.size());
			ovSlaPerformanceDashboardHtmlList.add(jmeterTxnSlaMetList.size());
			ovSlaPerformanceDashboardHtmlList.add(jmeterTxnSlaMetListOnSeverity.size());
			ovSlaPerformanceDashboardHtmlList.add(jmeterTxnSlaMetListOnSeverityAndCompliance.size());

			overallSlaDataList.add(ovSlaPerformanceDashboardHtmlList);

			long testRunId = jmeterTestRunId;
			HashMap hm = new HashMap();

			List overallListChart = JmeterTestExecOverallSlaFactory.getTestExecOverallSlaSummaryListByCategory(session, testRunId, nonCompliant.getDomainId());
			Iterator iter = overallListChart.iterator();
			while (iter.hasNext()) {
				Object[] jmeterOvSla = (Object[]) iter.next();
				LOGGER.debug("Quesr Output  === " + jmeterOvSla[0].toString());
				LOGGER.debug("Quesr Output  === " + jmeterOvSla[1].toString());
				String name = jmeterOvSla[0].toString();
				// Counts come back as Object and are parsed through their string form, so a
				// numeric type of any width works, but a null count would throw here.
				Long count = Long.parseLong(jmeterOvSla[1].toString());
				LOGGER.debug("ov name === " + name + " ov count === " + count);
				hm.put(name, count);
			}

			List txnListChart = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaSummaryListByCategory(session, testRunId, nonCompliant.getDomainId());
			iter = txnListChart.iterator();
			while (iter.hasNext()) {
				Object[] jmeterTxnSla = (Object[]) iter.next();
				LOGGER.debug("Quesr Output  === " + jmeterTxnSla[0].toString());
				LOGGER.debug("Quesr Output  === " + jmeterTxnSla[1].toString());
				String name = jmeterTxnSla[0].toString();
				Long count = Long.parseLong(jmeterTxnSla[1].toString());
				// Overall and transaction counts are merged per category name, so a category
				// present in both shows one chart bar. For example, overall 2 and transaction 3
				// under one name become 5.
				if (hm.containsKey(name)) {
					hm.put(name, Long.parseLong(hm.get(name).toString()) + count);
				} else {
					hm.put(name, count);
				}
				LOGGER.debug("txn name === " + name + " txn count === " + count);
			}

			JSONArray array = new JSONArray();
			int i = 0;
			long ovSlaComplianceCount = 0;
			long txnSlaComplianceCount = 0;

			ovSlaComplianceCount = JmeterTestExecOverallSlaFactory.getTestExecOverallSlaMetSummaryListCount(session, testRunId, "JMETER-SLA-COMPLIANT");
			txnSlaComplianceCount = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaMetSummaryListCount(session, testRunId, "JMETER-SLA-COMPLIANT");
			LOGGER.debug("ovSlaComplianceCount === " + ovSlaComplianceCount + ", txnSlaComplianceCount === " + txnSlaComplianceCount + " (For run id = " + testRunId + ")");

			DomainValues compliantText = DomainValuesFactory.findByDomainId(session, "JMETER-SLA-COMPLIANT-TEXT");

			// The first chart entry is always the compliant total, summing overall and transaction
			// compliant counts, even when both are zero.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("slaDesc", compliantText.getDomainValue());
			jsonObject.put("slaType", compliantText.getDomainValue());
			jsonObject.put("actualValue", ovSlaComplianceCount + txnSlaComplianceCount);
			// Each chart entry gets a deviation stepping by 5 from 40: the compliant total gets
			// 40, then the non-compliant categories get 45, 50 and so on in HashMap iteration
			// order, which is not stable across runs.
			jsonObject.put("deviation", 40 + (i * 5));

			array.put(jsonObject);
			i = i + 1;
			Iterator it = hm.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				LOGGER.debug(pair.getKey() + " = " + pair.getValue());
				// Entries are removed from the map as they are consumed, so after this loop hm is
				// empty; it is not used afterwards.
				it.remove();
				jsonObject = new JSONObject();
				jsonObject.put("slaDesc", DomainValuesFactory.findByDomainId(session, pair.getKey().toString()).getDomainValue());
				jsonObject.put("slaType", DomainValuesFactory.findByDomainId(session, pair.getKey().toString()).getDomainValue());
				jsonObject.put("actualValue", pair.getValue());
				jsonObject.put("deviation", 40 + (i * 5));
				array.put(jsonObject);
				i = i + 1;
			}

			overallSlaDataList.add(array.toString());
			LOGGER.debug("In getJmeterTestResultOverallSlaData, Non _ Compliance Chart Data == " + array.toString());
			jmeterTestResultVO.setTestResultOverallDataList(overallSlaDataList);

			isSucess = true;

		} catch (Exception e) {
			LOGGER.debug("Error in getJmeterTestResultOverallSlaData For jmeterTestRunId = " + jmeterTestRunId);
			isSucess = false;
			throw new StestSystemException(e);
		} catch (Throwable ex) {
			LOGGER.debug("Error in getJmeterTestResultOverallSlaData For jmeterTestRunId = " + jmeterTestRunId);
			isSucess = false;
			LOGGER.printStackTrace(ex);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "getJmeterTestResultOverallSlaData");
		}
		jmeterTestResultVO.setIsSucess(isSucess);
		return jmeterTestResultVO;

	}

	/**
	 * Builds the request insight tab data for one JMeter run: the per-sampler aggregate grid, the
	 * transaction metric dropdown and the default response time trend for the first sampler.
	 */
	private JmeterTestResultVO getJmeterTestResultRequestInsightData(final Session session, final JMeterTestRunVO jmeterTestRunVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "getJmeterTestResultRequestInsightData");
		final JmeterTestResultVO jmeterTestResultVO = new JmeterTestResultVO();
		List<String> testResultRequestInsightDataList = new ArrayList<String>();
		final Long jmeterTestRunId = jmeterTestRunVO.getJmeterTestRunId();
		boolean isSucess = false;

		String requestInsightGridJson = "";
		String metricComboJson = "";
		String treandTxnLineChartMetricType = "";
		String treandTxnLineChartMetricName = "";
		String treandLineChartMetricJson = "";
		String trendLineChartSamplerName = "";

		// This formatter is never applied; the trend points below carry raw elapsed time values.
		final SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		LOGGER.debug("in getJmeterTestResultRequestInsightData,  jmeterTestRunId = " + jmeterTestRunId);
		try {

			treandTxnLineChartMetricType = "JMETER_RESPONSE_TIME_OVER_TIME_METRIC_TXN";
			LOGGER.debug("treandTxnLineChartMetricType === " + treandTxnLineChartMetricType);
			final DomainValues tempDomainValues = DomainValuesFactory.findByDomainId(session, "JMETER_RESPONSE_TIME_OVER_TIME_METRIC_TXN");
			treandTxnLineChartMetricName = tempDomainValues.getDomainValue();
			LOGGER.debug("treandTxnLineChartMetricName === " + treandTxnLineChartMetricName);

			List<JmeterSynthesisReport> jmeterSynthesisReportObjList = JmeterSynthesisReportFactory.getThroughputMetricDetailsInSummaryList(session, jmeterTestRunId);

			JSONArray jmeterSynthesisReportJsonArray = new JSONArray();

			for (int counter = 0; counter < jmeterSynthesisReportObjList.size(); counter++) {
				final JSONObject jmeterSynthesisJsonObject = new JSONObject();
				jmeterSynthesisJsonObject.put("samplerLabel", jmeterSynthesisReportObjList.get(counter).getSamplerLabel());
				jmeterSynthesisJsonObject.put("hitCount", jmeterSynthesisReportObjList.get(counter).getAggregateReportCount());
				jmeterSynthesisJsonObject.put("errorPercentage", jmeterSynthesisReportObjList.get(counter).getAggregateReportError90p());
				jmeterSynthesisJsonObject.put("max", jmeterSynthesisReportObjList.get(counter).getAggregateReportMax());
				jmeterSynthesisJsonObject.put("min", jmeterSynthesisReportObjList.get(counter).getAggregateReportMin());
				jmeterSynthesisJsonObject.put("avg", jmeterSynthesisReportObjList.get(counter).getAverage());
				jmeterSynthesisJsonObject.put("sd", jmeterSynthesisReportObjList.get(counter).getAggregateReportStddev());
				jmeterSynthesisJsonObject.put("90%", jmeterSynthesisReportObjList.get(counter).getAggregateReport90pLine());
				jmeterSynthesisJsonObject.put("txnRate", jmeterSynthesisReportObjList.get(counter).getAggregateReportRate());
				jmeterSynthesisJsonObject.put("bandwidth", jmeterSynthesisReportObjList.get(counter).getAggregateReportBandwidth());

				jmeterSynthesisReportJsonArray.put(jmeterSynthesisJsonObject);

			}
			LOGGER.debug("jmeterSynthesisReportJsonArray === " + jmeterSynthesisReportJsonArray.toString());

			// An empty synthesis report list passes the loop above but throws here on get(0); that
			// exception is wrapped and rethrown, so no result object is returned for a run with no
			// samplers.
			LOGGER.debug("jmeterSynthesisReportObjList.get(0).getSamplerLabel() === " + jmeterSynthesisReportObjList.get(0).getSamplerLabel());

			// The trend chart starts on the first sampler in report order, and index 5 of the
			// result list names that same sampler, so both must read element 0.
			List<JmeterRespOverTimeTxn> valuesList = JmeterRespOverTimeTxnFactory.getJmeterRespOverTimeTxnList(session, jmeterTestRunId, jmeterSynthesisReportObjList.get(0)
					.getSamplerLabel());

			JSONArray jmeterRespOverTimeTxnJsonArray = new JSONArray();
			for (int counter = 0; counter < valuesList.size(); counter++) {
				final JSONObject jmeterRespOverTimeJsonObject = new JSONObject();
				jmeterRespOverTimeJsonObject.put("xaxis", valuesList.get(counter).getElapsedTime());
				jmeterRespOverTimeJsonObject.put("yaxis", valuesList.get(counter).getResponseTimeValue());
				jmeterRespOverTimeTxnJsonArray.put(jmeterRespOverTimeJsonObject);
			}

			LOGGER.debug("jmeterRespOverTimeTxnJsonArray === " + jmeterRespOverTimeTxnJsonArray.toString());

			List<DomainValues> domainValueList = DomainValuesFactory.getJmeterValueListByDomainId(session, "JMETER-TEST-RESULT-TRANSACTION-METRIC-TYPE");
			LOGGER.debug("Txn domainValueList.size() === " + domainValueList.size());

			// Default trend metric for the initial page load
			final DomainValues tempDomainValue = DomainValuesFactory.findByDomainId(session, "JMETER_RESPONSE_TIME_OVER_TIME_METRIC_TXN");

			JSONArray jmeterMetricDropdownJsonArray = new JSONArray();
			for (int counter = 0; counter < domainValueList.size(); counter++) {
				final JSONObject jmeterMetricDropdownJsonObject = new JSONObject();
				jmeterMetricDropdownJsonObject.put("metricType", domainValueList.get(counter).getDomainId());
				jmeterMetricDropdownJsonObject.put("metricValue", domainValueList.get(counter).getDomainValue());
				jmeterMetricDropdownJsonArray.put(jmeterMetricDropdownJsonObject);
			}

			LOGGER.debug("jmeterMetricDropdownJsonArray === " + jmeterMetricDropdownJsonArray.toString());

			metricComboJson = jmeterMetricDropdownJsonArray.toString();
			requestInsightGridJson = jmeterSynthesisReportJsonArray.toString();

			// These reassign the same metric type and display name read at the start of the try
			// block, so index 2 and 3 always describe the response time over time metric.
			treandTxnLineChartMetricType = "JMETER_RESPONSE_TIME_OVER_TIME_METRIC_TXN";
			treandTxnLineChartMetricName = tempDomainValue.getDomainValue();
			treandLineChartMetricJson = jmeterRespOverTimeTxnJsonArray.toString();
			trendLineChartSamplerName = jmeterSynthesisReportObjList.get(0).getSamplerLabel();

			// Consumers read this list by position: 0 grid JSON, 1 metric dropdown JSON, 2 metric
			// type id, 3 metric display name, 4 trend points JSON, 5 sampler label. Inserting or
			// reordering entries shifts every later index.
			testResultRequestInsightDataList.add(requestInsightGridJson);
			testResultRequestInsightDataList.add(metricComboJson);
			testResultRequestInsightDataList.add(treandTxnLineChartMetricType);
			testResultRequestInsightDataList.add(treandTxnLineChartMetricName);
			testResultRequestInsightDataList.add(treandLineChartMetricJson);
			testResultRequestInsightDataList.add(trendLineChartSamplerName);

			jmeterTestResultVO.setTestResultRequestInsightDataList(testResultRequestInsightDataList);

			isSucess = true;

		} catch (final Exception e) {
			isSucess = false;
			LOGGER.debug("Error in getJmeterTestResultRequestInsightData For jmeterTestRunId = " + jmeterTestRunId);
			throw new StestSystemException(e);
		} catch (final Throwable ex) {
			isSucess = false;
			LOGGER.debug("Error in getJmeterTestResultRequestInsightData For jmeterTestRunId = " + jmeterTestRunId);
			LOGGER.printStackTrace(ex);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "getJmeterTestResultRequestInsightData");
		}
		jmeterTestResultVO.setIsSucess(isSucess);
		return jmeterTestResultVO;
	}

}
