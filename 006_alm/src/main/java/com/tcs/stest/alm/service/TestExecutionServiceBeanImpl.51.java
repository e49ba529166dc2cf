package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAnalysisSummary;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAnalysisSummaryFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummaryFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrStatisticsSummary;
import com.tcs.stest.alm.entity.texec.loadrunner.LrStatisticsSummaryFactory;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	/** The STest logger */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Builds the summary dashboard for one run. It reads six statistics with their labels and
	 * returns them as six lists in testResultData. The HTML table built alongside is not stored on
	 * the response.
	 */
	private LoadRunnerTestExecVO getLrTestResultSummaryAnalysisSummary(
			Session session, LoadRunnerTestExecVO loadRunnerTestExecVO) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"getLrTestResultSummaryAnalysisSummary");

		LoadRunnerTestExecVO respLoadRunnerTestExecVO = new LoadRunnerTestExecVO();
		List testResultData = new ArrayList();
		Long lrTestRunId = loadRunnerTestExecVO.getLrTestRunId();
		boolean isSuccess = false;
		List<String> maxVuserList = new ArrayList<String>();
		List<Object> totalThList = new ArrayList<Object>();
		List<String> totalHitsList = new ArrayList<String>();
		List<String> durationList = new ArrayList<String>();
		List<Object> avgThBytesSecList = new ArrayList<Object>();
		List<String> avgHitsSecList = new ArrayList<String>();

		LOGGER.debug("in getLrTestResultSummaryAnalysisSummary,  lrTestRunId = "
				+ lrTestRunId);
		try {
			LrStatisticsSummary lrStatisticsSummaryObj = LrStatisticsSummaryFactory
					.getLrStatisticsSummaryPropertyData(session, lrTestRunId,
							"LR-MAXIMUM-RUNNING-VUSERS-TEXT");

			String maxVuserText = DomainValuesFactory.findByDomainId(session,
					"LR-MAXIMUM-RUNNING-VUSERS-TEXT").getDomainValue();
			String maxVuserValue = lrStatisticsSummaryObj.getPropertyValue();

			lrStatisticsSummaryObj = LrStatisticsSummaryFactory
					.getLrStatisticsSummaryPropertyData(session, lrTestRunId,
							"LR-TOTAL-THROUGHPUT-BYTES-TEXT");

			String totalThBytesText = DomainValuesFactory.findByDomainId(
					session, "LR-TOTAL-THROUGHPUT-BYTES-TEXT").getDomainValue();
			String totalThBytesValue = lrStatisticsSummaryObj
					.getPropertyValue();

			lrStatisticsSummaryObj = LrStatisticsSummaryFactory
					.getLrStatisticsSummaryPropertyData(session, lrTestRunId,
							"LR-TOTAL-HITS-TEXT");
			String totalHitsText = DomainValuesFactory.findByDomainId(session,
					"LR-TOTAL-HITS-TEXT").getDomainValue();
			String totalHitsValue = lrStatisticsSummaryObj.getPropertyValue();

			lrStatisticsSummaryObj = LrStatisticsSummaryFactory
					.getLrStatisticsSummaryPropertyData(session, lrTestRunId,
							"LR-AVERAGE-THROUGHPUT-BYTES-PER-SECOND-TEXT");
			String avgThBytesSecText = DomainValuesFactory.findByDomainId(
					session, "LR-AVERAGE-THROUGHPUT-BYTES-PER-SECOND-TEXT")
					.getDomainValue();
			String avgThBytesSecValue = lrStatisticsSummaryObj
					.getPropertyValue();

			// Duration is read from the analysis summary, unlike the other metrics, which come
			// from the statistics summary.
			LrAnalysisSummary lrAnalysisSummaryObj = LrAnalysisSummaryFactory
					.getLrAnalysisSummaryPropertyData(session, lrTestRunId,
							"LR-DURATION-TEXT");
			String durationText = DomainValuesFactory.findByDomainId(session,
					"LR-DURATION-TEXT").getDomainValue();
			String durationValue = lrAnalysisSummaryObj.getPropertyValue();

			lrStatisticsSummaryObj = LrStatisticsSummaryFactory
					.getLrStatisticsSummaryPropertyData(session, lrTestRunId,
							"LR-AVERAGE-HITS-PER-SECOND-TEXT");
			String avgHitSecText = DomainValuesFactory.findByDomainId(session,
					"LR-AVERAGE-HITS-PER-SECOND-TEXT").getDomainValue();
			String avgHitSecValue = lrStatisticsSummaryObj.getPropertyValue();

			// Throughput values must be whole byte counts. A non-integer text makes parseLong
			// throw, and the catch below wraps that error.
			LoadRunnerTestExecVO totalThLoadRunnerTestExecVO = lrConvertByteToDisplaySize(Long
					.parseLong(totalThBytesValue));
			LoadRunnerTestExecVO avgThLoadRunnerTestExecVO = lrConvertByteToDisplaySize(Long
					.parseLong(avgThBytesSecValue));

			StringBuffer dashboardHtml = new StringBuffer();
			String perUnit = "/";
			String lrUnitSec = DomainValuesFactory.findByDomainId(session,
					"LR-CHART-UNIT-SECOND-TEXT").getDomainValue();

			maxVuserList.add(maxVuserValue);
			maxVuserList.add(maxVuserText);

			totalThList.add(totalThLoadRunnerTestExecVO.getLrMetricValue());
			totalThList.add(totalThBytesText);
			totalThList.add(DomainValuesFactory.findByDomainId(session,
					totalThLoadRunnerTestExecVO.getLrMetricId())
					.getDomainValue());
			totalHitsList.add(totalHitsValue);
			totalHitsList.add(totalHitsText);
			// The duration is formatted again for the HTML cell below, so both places show the
			// same HH:MM:SS text.
			durationList.add(lrFormatLoadRunnerTestDuration(durationValue));
			durationList.add(durationText);
			durationList.add(DomainValuesFactory.findByDomainId(session,
					"LR-CHART-UNIT-HH-MM-SS-TEXT").getDomainValue());

			avgThBytesSecList.add(avgThLoadRunnerTestExecVO.getLrMetricValue());
			avgThBytesSecList.add(avgThBytesSecText);
			avgThBytesSecList.add(DomainValuesFactory.findByDomainId(session,
					avgThLoadRunnerTestExecVO.getLrMetricId()).getDomainValue());
			// Throughput per second is shown as the unit, "/", then the seconds label, for example
			// "KB/sec".
			avgThBytesSecList.add(perUnit);
			avgThBytesSecList.add(lrUnitSec);

			avgHitsSecList.add(avgHitSecValue);
			avgHitsSecList.add(avgHitSecText);
			avgHitsSecList.add(DomainValuesFactory.findByDomainId(session,
					"LR-CHART-UNIT-HITS-PER-SECOND-TEXT").getDomainValue());

			dashboardHtml
					.append("<table id = \"ptTestingLrSummaryDashboardTableCss\">");
			dashboardHtml.append("<tr>");
			dashboardHtml
					.append("<td id = \"ptTestingLrTableSummaryDashboardDataCss\">");

			dashboardHtml
					.append("<div id = \"ptTestingLrTableSummaryDashboardValueCss\">"
							+ maxVuserValue + "</div>");
			dashboardHtml.append("<p>" + maxVuserText + "</p>");
			dashboardHtml.append("</td>");

			dashboardHtml
					.append("<td id = \"ptTestingLrTableSummaryDashboardDataCss\">");

			dashboardHtml
					.append("<div id = \"ptTestingLrTableSummaryDashboardValueCss\">"
							+ totalThLoadRunnerTestExecVO.getLrMetricValue()
							+ "</div>");
			dashboardHtml.append("<p>"
					+ totalThBytesText
					+ " ("
					+ DomainValuesFactory.findByDomainId(session,
							totalThLoadRunnerTestExecVO.getLrMetricId())
							.getDomainValue() + ")" + "</p>");
			dashboardHtml.append("</td>");

			dashboardHtml
					.append("<td id = \"ptTestingLrTableSummaryDashboardDataCss\">");

			dashboardHtml
					.append("<div id = \"ptTestingLrTableSummaryDashboardValueCss\">"
							+ totalHitsValue + "</div>");
			dashboardHtml.append("<p>" + totalHitsText + "</p>");
			dashboardHtml.append("</td>");

			dashboardHtml.append("</tr>");
			dashboardHtml.append("<tr>");

			dashboardHtml
					.append("<td id = \"ptTestingLrTableSummaryDashboardDataCss\">");

			dashboardHtml
					.append("<div id = \"ptTestingLrTableSummaryDashboardValueCss\">"
							+ lrFormatLoadRunnerTestDuration(durationValue)
							+ "</div>");
			dashboardHtml
					.append("<p>"
							+ " "
							+ durationText
							+ " ("
							+ DomainValuesFactory.findByDomainId(session,
									"LR-CHART-UNIT-HH-MM-SS-TEXT")
									.getDomainValue() + ")" + "</p>");
			dashboardHtml.append("</td>");

			dashboardHtml
					.append("<td id = \"ptTestingLrTableSummaryDashboardDataCss\">");

			dashboardHtml
					.append("<div id = \"ptTestingLrTableSummaryDashboardValueCss\">"
							+ avgThLoadRunnerTestExecVO.getLrMetricValue()
							+ "</div>");
			dashboardHtml.append("<p>"
					+ avgThBytesSecText
					+ " ("
					+ DomainValuesFactory.findByDomainId(session,
							avgThLoadRunnerTestExecVO.getLrMetricId())
							.getDomainValue() + perUnit + lrUnitSec + ")"
					+ "</p>");
			dashboardHtml.append("</td>");

			dashboardHtml
					.append("<td id = \"ptTestingLrTableSummaryDashboardDataCss\">");

			dashboardHtml
					.append("<div id = \"ptTestingLrTableSummaryDashboardValueCss\">"
							+ avgHitSecValue + "</div>");
			dashboardHtml.append("<p>"
					+ " "
					+ avgHitSecText
					+ " ("
					+ DomainValuesFactory.findByDomainId(session,
							"LR-CHART-UNIT-HITS-PER-SECOND-TEXT")
							.getDomainValue() + ")" + "</p>");
			dashboardHtml.append("</td>");

			dashboardHtml.append("</tr>");

			dashboardHtml.append("</table>");

			// Callers read these lists by position. Each list holds the value, then the label,
			// then unit parts where present.
			testResultData.add(maxVuserList);
			testResultData.add(totalThList);
			testResultData.add(totalHitsList);
			testResultData.add(durationList);
			testResultData.add(avgThBytesSecList);
			testResultData.add(avgHitsSecList);

			respLoadRunnerTestExecVO.setTestResultData(testResultData);
			isSuccess = true;

		} catch (Exception e) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultSummaryAnalysisSummary For lrTestRunId = "
					+ lrTestRunId);
			throw new StestSystemException(e);
		} catch (Throwable ex) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultSummaryAnalysisSummary For lrTestRunId = "
					+ lrTestRunId);
			LOGGER.printStackTrace(ex);
		} finally {
			// This runs on every path, so the size logged may come from a partly built result.
			LOGGER.debug("Error in getLrTestResultSummaryAnalysisSummary For testResultData.size = "
					+ testResultData.size());
			StestLogger
					.endMethodInstrument(this.getClass().getName(),
							"getLrTestResultSummaryAnalysisSummary");
		}

		// This is reached only on success or after a non-Exception throwable, because the
		// Exception path has already rethrown.
		respLoadRunnerTestExecVO.setIsSuccess(isSuccess);
		return respLoadRunnerTestExecVO;

	}

	/**
	 * Converts a byte count into a display value and the domain id of its unit.
	 */
	private LoadRunnerTestExecVO lrConvertByteToDisplaySize(long bytes) {

		LoadRunnerTestExecVO loadRunnerTestExecVO = new LoadRunnerTestExecVO();
		// Each unit's index is its power of 1024, so the order of this array must not change.
		String[] units = { "LR-CHART-UNIT-B-TEXT", "LR-CHART-UNIT-KB-TEXT",
				"LR-CHART-UNIT-MB-TEXT", "LR-CHART-UNIT-GB-TEXT",
				"LR-CHART-UNIT-TB-TEXT", "LR-CHART-UNIT-PB-TEXT",
				"LR-CHART-UNIT-EB-TEXT" };
		int base = 1024;
		String unit = null;
		// Values below 1024 bytes are returned as bytes without conversion.
		if (bytes < base) {

			// Zero and negative counts also land here and are reported unchanged in bytes.
			loadRunnerTestExecVO.setLrMetricId(units[0]);
			loadRunnerTestExecVO.setLrMetricValue(bytes);

			return loadRunnerTestExecVO;
		}

		// The exponent is floor(log base 1024 of bytes), the power of 1024 that picks the unit.
		// For example, 1536 gives 1 (KB) and 5,000,000 gives 2 (MB).
		int exponent = (int) (Math.log(bytes) / Math.log(base));

		unit = units[exponent];

		loadRunnerTestExecVO.setLrMetricId(unit);
		// The value is rounded to one decimal by formatting it and parsing it back. For example,
		// 1536 bytes gives 1.5 and 5,000,000 bytes gives 4.8.
		loadRunnerTestExecVO
				.setLrMetricValue(Double.parseDouble(String.format("%.1f",
						(double) bytes / (double) Math.pow(base, exponent))));

		return loadRunnerTestExecVO;
	}

	/**
	 * Formats a duration text of the form "N hours M minutes S seconds" as
	 * HH:MM:SS.
	 */
	private String lrFormatLoadRunnerTestDuration(String time) {

		// Dots are removed so that a trailing period does not stick to a unit word. For example,
		// "1 hour 2 minutes 3 seconds." becomes "01:02:03".
		time = time.replace(".", "");
		String[] parts = time.split(" ");
		Stack<String> s = new Stack<String>();

		String hour = "00";
		String min = "00";
		String sec = "00";

		String formattedTime = null;
		String str = null;
		if (parts != null && parts.length > 0) {

			for (int i = 0; i < parts.length; i++) {
				// Pushing every token onto a stack reverses their order, so each unit word is
				// popped before the number that precedes it in the text.
				s.push(parts[i]);

			}
			while (!s.isEmpty()) {
				str = s.pop();

				if (str.equalsIgnoreCase("SECOND")
						|| str.equalsIgnoreCase("SECONDS")) {
					// The token just before a unit word in the text is taken as that unit's
					// number.
					str = s.pop();
					sec = str != null && str.length() > 0 ? str : "00";

				} else if (str.equalsIgnoreCase("MINUTE")
						|| str.equalsIgnoreCase("MINUTES")) {

					str = s.pop();
					min = str != null && str.length() > 0 ? str : "00";

				} else if (str.equalsIgnoreCase("HOUR")
						|| str.equalsIgnoreCase("HOURS")) {

					str = s.pop();
					hour = str != null && str.length() > 0 ? str : "00";

				}
			}
			// Single-digit parts get a leading zero. Parts with two or more digits are kept as
			// they are, so 125 hours stays "125".
			hour = (hour.length() == 1) ? "0" + hour : hour;
			min = (min.length() == 1) ? "0" + min : min;
			sec = (sec.length() == 1) ? "0" + sec : sec;

		}

		// A unit missing from the text stays "00". Tokens that are not unit words and were not
		// taken as numbers are ignored.
		formattedTime = String.format("%s:%s:%s", hour, min, sec);

		return formattedTime;
	}

	/**
	 * Builds one JSON array string per row returned by the status-count query. Each array holds
	 * pass, stop and fail entries in that order.
	 */
	private LoadRunnerTestExecVO getLrTestResultSummaryTxnStatusChart(
			Session session, LoadRunnerTestExecVO loadRunnerTestExecVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"getLrTestResultSummaryTxnStatusChart");
		LoadRunnerTestExecVO respLoadRunnerTestExecVO = new LoadRunnerTestExecVO();
		List testResultData = new ArrayList();
		Long lrTestRunId = loadRunnerTestExecVO.getLrTestRunId();
		boolean isSuccess = false;
		LOGGER.debug("in getLrTestResultSummaryTxnStatusChart,  lrTestRunId = "
				+ lrTestRunId);
		try {
			// With a null session nothing is read, and the response carries isSuccess false and no
			// data.
			if (session != null) {
				LOGGER.debug("Session is not null in getLrTestResultSummaryTxnStatusChart()");
				String passCountText = DomainValuesFactory.findByDomainId(
						session, "LR-TXN-PASS-COUNT-TEXT").getDomainValue();
				String failCountText = DomainValuesFactory.findByDomainId(
						session, "LR-TXN-FAIL-COUNT-TEXT").getDomainValue();
				String stopCountText = DomainValuesFactory.findByDomainId(
						session, "LR-TXN-STOP-COUNT-TEXT").getDomainValue();

				long passCount = 0;
				long failCount = 0;
				long stopCount = 0;
				long totalCount = 0;
				int i = 0;

				List lrCountList = LrReportTxnSummaryFactory
						.getLrTestRunTxnStatusCount(session, lrTestRunId);

				Iterator iter = lrCountList.iterator();

				while (iter.hasNext()) {
					Object[] lrCountObj = (Object[]) iter.next();

					LOGGER.debug("Pass Count  === " + lrCountObj[0].toString());
					LOGGER.debug("Fail Count  === " + lrCountObj[1].toString());
					LOGGER.debug("Stop Count  === " + lrCountObj[2].toString());

					// Counts are read through their text form and rounded, so a value such as
					// "12.6" becomes 13.
					passCount = Math.round(Double.parseDouble(lrCountObj[0]
							.toString()));
					failCount = Math.round(Double.parseDouble(lrCountObj[1]
							.toString()));
					stopCount = Math.round(Double.parseDouble(lrCountObj[2]
							.toString()));

					LOGGER.debug("Pass Count  === " + passCount);
					LOGGER.debug("Fail Count  === " + failCount);
					LOGGER.debug("Stop Count  === " + stopCount);

					// totalCount is computed but not placed in the JSON.
					totalCount = passCount + failCount + stopCount;

					JSONArray array = new JSONArray();
					JSONObject jsonObject = new JSONObject();

					// PASSED TRANSACTION.
					jsonObject.put("desc", passCountText);
					jsonObject.put("type", "LR-TXN-PASS-COUNT-TEXT");
					jsonObject.put("actualValue", passCount);
					// i stays 0 in the shown loop, so the deviation is 40 for all three entries.
					jsonObject.put("deviation", 40 + (i * 5));
					array.put(jsonObject);

					// STOP TRANSACTION.
					jsonObject = new JSONObject();
					jsonObject.put("desc", stopCountText);
					jsonObject.put("type", "LR-TXN-STOP-COUNT-TEXT");
					jsonObject.put("actualValue", stopCount);
					jsonObject.put("deviation", 40 + (i * 5));
					array.put(jsonObject);

					// FAILED TRANSACTION.
					jsonObject = new JSONObject();
					jsonObject.put("desc", failCountText);
					jsonObject.put("type", "LR-TXN-FAIL-COUNT-TEXT");
					jsonObject.put("actualValue", failCount);
					jsonObject.put("deviation", 40 + (i * 5));
					array.put(jsonObject);

					// Each row adds one string to the result, so the list length equals the number
					// of query rows.
					testResultData.add(array.toString());
				}
				respLoadRunnerTestExecVO.setTestResultData(testResultData);
				isSuccess = true;
			}

		} catch (Exception e) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultSummaryTxnStatusChart For lrTestRunId = "
					+ lrTestRunId);
			throw new StestSystemException(e);
		} catch (Throwable ex) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultSummaryTxnStatusChart For lrTestRunId = "
					+ lrTestRunId);
			LOGGER.printStackTrace(ex);
		} finally {
			StestLogger
					.endMethodInstrument(this.getClass().getName(),
							"getLrTestResultSummaryTxnStatusChart");
		}

		respLoadRunnerTestExecVO.setIsSuccess(isSuccess);
		return respLoadRunnerTestExecVO;
	}

	/**
	 * Collects four chart datasets in a fixed order: vusers, total transactions per second,
	 * throughput, then hits per second. Each contributes only the first element of its own result
	 * data.
	 */
	private LoadRunnerTestExecVO getLrTestResultOverallData(Session session,
			LoadRunnerTestExecVO loadRunnerTestExecVO) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"getLrTestResultOverallData");
		LoadRunnerTestExecVO respLoadRunnerTestExecVO = new LoadRunnerTestExecVO();
		List testResultData = new ArrayList();
		Long lrTestRunId = loadRunnerTestExecVO.getLrTestRunId();
		boolean isSuccess = false;
		boolean isVuserSuccess = false;
		boolean isTotalTxnSuccess = false;
		boolean isThroughputSuccess = false;
		boolean ishitsPerSecSuccess = false;

		LOGGER.debug("in getLrTestResultOverallData,  lrTestRunId = "
				+ lrTestRunId);
		try {
			// getting Vuser Line Chart Data
			LoadRunnerTestExecVO vuserLoadRunnerTestExecVO = getLrTestResultOverallVuserGraphData(
					session, loadRunnerTestExecVO);

			isVuserSuccess = vuserLoadRunnerTestExecVO.getIsSuccess();
			LOGGER.debug("In getLrTestResultOverallData, isVuserSuccess = "
					+ isVuserSuccess);
			// A failed chart stops the whole overview. The StestSystemException thrown here is
			// caught below and thrown again, wrapped.
			if (!isVuserSuccess) {
				throw new StestSystemException(
						"ERROR : get Lr Test Result Overall Analysis --- Vuser Line Chart is not populated for run id = "
								+ lrTestRunId);
			}
			// Only element 0 is taken, so a chart that reports success with empty data causes an
			// index error.
			testResultData.add(vuserLoadRunnerTestExecVO.getTestResultData()
					.get(0));

			// getting Total Transactions Per Second Chart Data
			LoadRunnerTestExecVO totalTxnLoadRunnerTestExecVO = getLrTestResultOverallTotalTxnPerSecGraphData(
					session, loadRunnerTestExecVO);

			isTotalTxnSuccess = totalTxnLoadRunnerTestExecVO.getIsSuccess();
			LOGGER.debug("In getLrTestResultOverallData, isTotalTxnSuccess = "
					+ isTotalTxnSuccess);
			if (!isTotalTxnSuccess) {
				throw new StestSystemException(
						"ERROR : get Lr Test Result Overall Analysis --- Get Toral Transaction Chart is not populated for run id = "
								+ lrTestRunId);
			}
			testResultData.add(totalTxnLoadRunnerTestExecVO
					.getTestResultData().get(0));

			// getting Throughput Chart Data
			LoadRunnerTestExecVO throughputLoadRunnerTestExecVO = getLrTestResultOverallThroughputGraphData(
					session, loadRunnerTestExecVO);

			isThroughputSuccess = throughputLoadRunnerTestExecVO
					.getIsSuccess();
			LOGGER.debug("In getLrTestResultOverallData, isThroughputSuccess = "
					+ isThroughputSuccess);
			if (!isThroughputSuccess) {
				throw new StestSystemException(
						"ERROR : get Lr Test Result Overall Analysis --- Get Throughput Chart is not populated for run id = "
								+ lrTestRunId);
			}
			testResultData.add(throughputLoadRunnerTestExecVO
					.getTestResultData().get(0));

			// getting Hits Per Second Chart Data

			LoadRunnerTestExecVO hitsPerSecLoadRunnerTestExecVO = getLrTestResultOverallHitsPerSecGraphData(
					session, loadRunnerTestExecVO);

			ishitsPerSecSuccess = hitsPerSecLoadRunnerTestExecVO
					.getIsSuccess();
			LOGGER.debug("In getLrTestResultOverallData, ishitsPerSecSuccess = "
					+ ishitsPerSecSuccess);
			if (!ishitsPerSecSuccess) {
				throw new StestSystemException(
						"ERROR : get Lr Test Result Overall Analysis --- Get Hits Per Sec Chart is not populated for run id = "
								+ lrTestRunId);
			}
			testResultData.add(hitsPerSecLoadRunnerTestExecVO
					.getTestResultData().get(0));

			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallData For lrTestRunId = "
					+ lrTestRunId);
			throw new StestSystemException(e);
		} catch (Throwable ex) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallData For lrTestRunId = "
					+ lrTestRunId);
			LOGGER.printStackTrace(ex);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"getLrTestResultOverallData");
		}

		// This is set after the finally block. After a non-Exception throwable, the charts
		// gathered so far are returned with isSuccess false.
		respLoadRunnerTestExecVO.setTestResultData(testResultData);
		respLoadRunnerTestExecVO.setIsSuccess(isSuccess);
		return respLoadRunnerTestExecVO;
	}

}
