package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReportFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSlaFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterLineChartVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTransactionDetailsVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.BusinessKeyVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowHistoryVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.text.DecimalFormat;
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
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Builds one JSON entry per performance index category found for the run. Each entry carries
	 * the category id, its domain value and SLA compliance counts.
	 */
	private JmeterTestResultVO getJmeterTestResultTxnSlaData(Session session, JMeterTestRunVO jmeterTestRunVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "getJmeterTestResultTxnSlaData");
		Long jmeterTestRunId = jmeterTestRunVO.getJmeterTestRunId();
		LOGGER.debug("In getJmeterTestResultTxnSlaData jmeterTestRunId = " + jmeterTestRunId);
		boolean isSucess = false;
		JSONArray jmeterOverallSlaJsonArray = new JSONArray();
		JmeterTestResultVO jmeterTestResultVO = new JmeterTestResultVO();
		List overallSlaDataList = new ArrayList();
		try {
			List list = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaSummaryListByCategoryInTxnSlaCombo(session,
					jmeterTestRunId);
			if (list.size() > 0) {

				for (Iterator iter = list.iterator(); iter.hasNext();) {
					Object obj = (Object) iter.next();
					String performanceIndexName = obj.toString();
					LOGGER.debug("performanceIndexName in Txn SLA Combo in test Execution Result === "
							+ performanceIndexName);
					JSONObject jmeterMetricDropdownJsonObject = new JSONObject();
					jmeterMetricDropdownJsonObject.put("performanceIndexName", performanceIndexName);
					jmeterMetricDropdownJsonObject.put("performanceIndexValue",
							DomainValuesFactory.findByDomainId(session, performanceIndexName).getDomainValue());
					List<JmeterTestExecTxnSla> jmeterTestExecTxnSlalist = JmeterTestExecTxnSlaFactory
							.getTestExecTxnSlaSummaryListByCategoryInTestRun(session, jmeterTestRunId,
									performanceIndexName);
					int totalTxnSlaSet = jmeterTestExecTxnSlalist.size();
					List<JmeterTestExecTxnSla> complianceSlaList = JmeterTestExecTxnSlaFactory
							.getTestExecTxnSlaMetSummaryListInCategory(session, jmeterTestRunId, "JMETER-SLA-COMPLIANT",
									performanceIndexName);
					int totalTxnSlaMet = complianceSlaList.size();
					// statusMsg holds a list of met count, set count, met percentage and not-met
					// percentage. For example, 3 of 4 gives [3, 4, "75", "25"].
					jmeterMetricDropdownJsonObject.put("statusMsg", getJmeterTestResultTxnSlaDataHtmlStatus(
							totalTxnSlaSet, totalTxnSlaMet, (((double) totalTxnSlaMet / totalTxnSlaSet) * 100)));
					jmeterOverallSlaJsonArray.put(jmeterMetricDropdownJsonObject);
				}
			}

			LOGGER.debug("In getJmeterTestResultTxnSlaData For jmeterTestRunId = " + jmeterTestRunId
					+ " , jmeterOverallSlaJsonArray = " + jmeterOverallSlaJsonArray.toString());
			// The whole JSON array goes in as a single string element. The list therefore always
			// has exactly one entry, which is "[]" when there are no categories.
			overallSlaDataList.add(jmeterOverallSlaJsonArray.toString());
			jmeterTestResultVO.setTestResultTxnSlaDataList(overallSlaDataList);
			isSucess = true;
		} catch (Exception e) {
			LOGGER.debug("Error in getJmeterTestResultTxnSlaData For jmeterTestRunId = " + jmeterTestRunId);
			isSucess = false;
			throw new StestSystemException(e);
		} catch (Throwable e1) {
			LOGGER.debug("Error in getJmeterTestResultTxnSlaData For jmeterTestRunId = " + jmeterTestRunId);
			isSucess = false;
			LOGGER.printStackTrace(e1);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "getJmeterTestResultTxnSlaData");
		}
		jmeterTestResultVO.setIsSucess(isSucess);
		return jmeterTestResultVO;
	}

	private List getJmeterTestResultTxnSlaDataHtmlStatus(int totalTxnSlaSet, int totalTxnSlaMet, double percentageValue) {
		List testResultData = new ArrayList();
		// The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 66.666...
		// formats as "66.67" and 50.0 as "50".
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		LOGGER.debug("totalTxnSlaSet in Txn SLA Combo in test Execution Result === " + totalTxnSlaSet);
		LOGGER.debug("totalTxnSlaMet in Txn SLA Combo in test Execution Result === " + totalTxnSlaMet);
		LOGGER.debug("percentageValue in Txn SLA Combo in test Execution Result === " + percentageValue);
		testResultData.add(totalTxnSlaMet);
		testResultData.add(totalTxnSlaSet);
		testResultData.add(twoDForm.format(percentageValue));
		testResultData.add(twoDForm.format(100 - percentageValue));
		return testResultData;
	}

	/**
	 * This Method is used to get data required for JMeter Overall Test Result View
	 * to display the Line Series Chart.
	 *
	 */
	@Override
	protected JmeterTestResultVO handleFetchJmeterOverallTestResult(Session session, JMeterTestRunVO testRunVO) {
		JmeterTestResultVO jmeterTestResultVO = new JmeterTestResultVO();
		List<JmeterLineChartVO> jmeterLineChartDataList = fetchJmeterTestResultLineSeriesData(session,
				testRunVO.getRequestType(), testRunVO.getMetricType(), testRunVO.getJmeterTestRunId(),
				testRunVO.getSamplerLabel());
		jmeterTestResultVO.setJmeterLineChartDataList(jmeterLineChartDataList);
		LOGGER.debug("jmeterLineChartDataList size : " + jmeterLineChartDataList.size());
		return jmeterTestResultVO;
	}

	/**
	 * This Method is used to update Jmeter Last Run Status of a JMeter Test Run.
	 *
	 */
	@Override
	protected ALMStatusVO handleUpdateJmeterTestcaseLastRunStatus(Session session, UserSettings userSettings,
			JMeterTestRunVO testRunVO) {
		LOGGER.debug("In handleUpdateJmeterTestcaseLastRunStatus, Run Id : " + testRunVO.getJmeterTestRunId());
		ALMStatusVO almStatusVO = checkAndUpdateJmeterLastRunStatus(session, userSettings, testRunVO);
		LOGGER.debug("In handleUpdateJmeterTestcaseLastRunStatus, Success : " + almStatusVO.getSuccess());
		return almStatusVO;
	}

	@Override
	protected JmeterTestResultVO handleFetchJmeterTransactionTestResult(Session session,
			JMeterTestRunVO jmeterTestRunVO) {
		// The start and end instrument calls pass different method names from each other and from
		// this method.
		StestLogger.startMethodInstrument(this.getClass().getName(), "getJmeterTestResultTxnSlaData");
		LOGGER.debug("*********Get Jmeter Result - Systhesis Report Grid List - Service*********");
		JmeterTestResultVO jmeterTestResultVO = new JmeterTestResultVO();
		List jmeterTxnList = new ArrayList();
		try {
			Long jmeterTestRunId = jmeterTestRunVO.getJmeterTestRunId();
			long totalCount = 0;
			LOGGER.debug("jmeterTestRunId in handleFetchJmeterTransactionTestResult = " + jmeterTestRunId);
			// Only the requested page of rows is mapped. The total count below is taken separately
			// over the whole run so that the grid can page.
			List<JmeterSynthesisReport> jmeterSynthesisReportObjList = JmeterSynthesisReportFactory
					.getThroughputMetricDetailsInSummaryListWithPagination(session, jmeterTestRunId,
							jmeterTestRunVO.getQvo());
			if (jmeterSynthesisReportObjList.size() > 0) {
				for (int counter = 0; counter < jmeterSynthesisReportObjList.size(); counter++) {
					JmeterTransactionDetailsVO jmeterTransactionDetailsVO = new JmeterTransactionDetailsVO();
					jmeterTransactionDetailsVO.setTxnId(jmeterSynthesisReportObjList.get(counter).getId());
					jmeterTransactionDetailsVO.setJmeterTestRunId(jmeterTestRunId);
					jmeterTransactionDetailsVO
							.setSamplerLabel(jmeterSynthesisReportObjList.get(counter).getSamplerLabel());
					jmeterTransactionDetailsVO
							.setHitCount(jmeterSynthesisReportObjList.get(counter).getAggregateReportCount());
					jmeterTransactionDetailsVO
							.setErrorPercentage(jmeterSynthesisReportObjList.get(counter).getAggregateReportError90p());
					jmeterTransactionDetailsVO
							.setMax(jmeterSynthesisReportObjList.get(counter).getAggregateReportMax());
					jmeterTransactionDetailsVO
							.setMin(jmeterSynthesisReportObjList.get(counter).getAggregateReportMin());
					jmeterTransactionDetailsVO.setAvg(jmeterSynthesisReportObjList.get(counter).getAverage());
					jmeterTransactionDetailsVO
							.setSd(jmeterSynthesisReportObjList.get(counter).getAggregateReportStddev());
					jmeterTransactionDetailsVO
							.setNinetyPercentage(jmeterSynthesisReportObjList.get(counter).getAggregateReportError90p());
					jmeterTransactionDetailsVO
							.setTxnRate(jmeterSynthesisReportObjList.get(counter).getAggregateReportRate());
					jmeterTransactionDetailsVO
							.setBandwidth(jmeterSynthesisReportObjList.get(counter).getAggregateReportBandwidth());
					jmeterTxnList.add(jmeterTransactionDetailsVO);
				}
			}
			totalCount = JmeterSynthesisReportFactory.getThroughputMetricDetailsInSummaryListCount(session,
					jmeterTestRunId);
			LOGGER.debug("totalProfileCount in handleFetchJmeterTransactionTestResult = " + totalCount);
			jmeterTestResultVO.setNumOfRecoedPresent(totalCount);
			jmeterTestResultVO.setTestResultRequestInsightDataList(jmeterTxnList);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "getJmeterTestResultRequestInsightData");
		}
		return jmeterTestResultVO;
	}

	@Override
	protected LoadRunnerTestExecVO handleStartLrTestSuiteExecution(Session session,
			LoadRunnerTestExecVO lrTestExecutionVO) {
		return null;
	}

	/**
	 * This Service Method is used to display workflow Steps and its particular
	 * status
	 */
	@Override
	protected List handleGetWorkflowHistory(Session session, TenantVO tenantVO, Long stcmId, Long userPK,
			Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistory");
		List workflowHistory = null;
		List<WorkflowHistoryVO> allWorkflowHistory = new ArrayList<>();
		try {
			// Throws exception if these validation fails
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(stcmId.toString(), "stcmId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK.toString(), "userPK");

			/*
			 * BusinessKeyVO needs to be passed down to
			 * WorkflowServiceDelegate.getWorkflowHistory
			 */
			BusinessKeyVO bkeyVO = new BusinessKeyVO();
			bkeyVO.setUserPK(userPK);
			Long businessKeyId = null;
			String workflowCycleLabel = ALMApplicationProperties.WORKFLOW_HISTORY_CYCLE_LABEL;
			String workflowCycleName = null;
			List businessKeyList = SetToCaseMapFactory.findAllBusinessKeys(session, stcmId);

			if (businessKeyList != null && !businessKeyList.isEmpty()) {
				LOGGER.debug("businessKeyList: " + businessKeyList);
				Map<Long, List<Object[]>> bkeyMap = findSTCMStatusAtAllWorkflowTxnSteps(session, stcmId, projectId);
				int noOfCycles = businessKeyList.size();
				for (int i = 0; i < noOfCycles; i++) {
					LOGGER.debug("noOfCycles: " + noOfCycles);
					businessKeyId = new Long(businessKeyList.get(i).toString());
					bkeyVO.setId(businessKeyId);
					workflowHistory = WorkflowServiceDelegate.getWorkflowHistory(session, tenantVO, bkeyVO);
					int historySize = workflowHistory.size();
					// This assumes the step map has an entry for every business key. A key with no
					// step rows, or a null map, fails here and ends up as a StestSystemException.
					List<Object[]> txnSteps = bkeyMap.get(businessKeyId);
					int noOfSteps = txnSteps.size();
					/*
					 * Cycle numbers count down from the number of business keys to 1.
					 */
					workflowCycleName = String.format(workflowCycleLabel, noOfCycles - i);
					LOGGER.debug("workflowCycleName " + workflowCycleName);
					Object[] stepDetails = null;
					DomainValueVO stcmStatus = null;
					String revisionNo = null;
					String domainValue = null;
					String colorCode = null;
					// The workflow counts as complete only when the history has exactly as many
					// entries as there are recorded step rows for this business key.
					boolean workflowComplete = historySize == noOfSteps;
					for (int stepCnt = 0; stepCnt < historySize; stepCnt++) {
						WorkflowHistoryVO workflowHistoryVO = (WorkflowHistoryVO) workflowHistory.get(stepCnt);
						LOGGER.debug(workflowHistoryVO.getStepName() + " = " + workflowHistoryVO.getStatus());
						workflowHistoryVO.setCycle(workflowCycleName);
						LOGGER.debug("stepCnt " + stepCnt);
						// When the history is shorter than the step list, entry 0 gets no item
						// status or revision. Only entries after it are paired with step rows.
						if (workflowComplete || stepCnt > 0) {
							// Steps are read from the end of txnSteps backwards, so history entry
							// 0 pairs with the last row of this key's step list. For example, with
							// 3 history entries, entries 0, 1 and 2 take rows 2, 1 and 0.
							stepDetails = txnSteps.get(historySize - 1 - stepCnt);
							stcmStatus = new DomainValueVO();
							revisionNo = (String) stepDetails[2];
							LOGGER.debug("revisionNo " + revisionNo);
							workflowHistoryVO.setItemRevisionNo(revisionNo);
							domainValue = (String) stepDetails[3];
							stcmStatus.setDomainValue(domainValue);
							colorCode = (String) stepDetails[4];
							LOGGER.debug("colorCode " + colorCode);
							stcmStatus.setColorCode(colorCode);
							workflowHistoryVO.setItemStatus(stcmStatus);
						}
						allWorkflowHistory.add(workflowHistoryVO);
					}
				}
			}

			LOGGER.debug("allWorkflowHistory " + allWorkflowHistory);
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetWorkflowHistory");
		}
		return allWorkflowHistory;
	}

	/**
	 * Builds a map from each business key to its step rows, keeping query order. Each row holds
	 * the key at index 0, the revision at 2, the status value at 3 and the colour code at 4. The
	 * projectId parameter is not used here.
	 */
	private Map<Long, List<Object[]>> findSTCMStatusAtAllWorkflowTxnSteps(Session session, Long stcmId, Long projectId) {
		List<Object[]> results = SetToCaseMapFactory.findSTCMStatusAtAllWorkflowTxnSteps(session, stcmId);
		// Stays null when the query returns nothing, so callers that look keys up in this map must
		// cope with a null result.
		Map<Long, List<Object[]>> bkeyMap = null;
		if (results != null && !results.isEmpty()) {
			Iterator<Object[]> itr = results.iterator();
			bkeyMap = new HashMap<>();
			List<Object[]> txnSteps = null;
			Object[] row = null;
			Long businessKeyId = null;
			Long prevBusinessKeyId = null;
			while (itr.hasNext()) {
				row = itr.next();
				businessKeyId = new Long(row[0].toString());
				// Rows are grouped by comparing each key with the one just before it, so the query
				// results must be ordered by business key. If a key shows up again after another
				// key, a new list replaces the earlier one in the map and its rows are lost.
				if (!businessKeyId.equals(prevBusinessKeyId)) {
					txnSteps = new ArrayList<>();
					bkeyMap.put(businessKeyId, txnSteps);
				}
				if (txnSteps != null) {
					txnSteps.add(row);
				}
				prevBusinessKeyId = businessKeyId;
			}
		}
		return bkeyMap;
	}

	@Override
	protected LoadRunnerTestExecVO handleGetLrTestSuiteExecutionPrerequisite(Session session,
			LoadRunnerTestExecVO lrTestExecVO) {
		return null;
	}

	@Override
	protected LoadRunnerTestExecVO handleGetLrTestResultData(Session session, LoadRunnerTestExecVO lrTestExecVO) {
		return null;
	}

	/**
	 * This Method is used to get prerequisite data required for LoadRunner Test
	 * Results page.
	 *
	 */
	@Override
	protected LoadRunnerTestExecVO handleGetLrTestResultDataPrerequisite(Session session,
			LoadRunnerTestExecVO lrTestExecVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetLrTestResultDataPrerequisite");
		LoadRunnerTestExecVO loadRunnerTestExecVO = new LoadRunnerTestExecVO();
		List testResultPrerequisiteList = new ArrayList();
		Long lrTestRunId = lrTestExecVO.getLrTestRunId();
		boolean isRunStatus = false;
		boolean isResultTreeSucess = false;
		boolean isSummaryDataSucess = false;
		boolean isOverallDataSuccess = false;

		LOGGER.debug("in handleGetLrTestResultDataPrerequisite,  lrTestRunId = " + lrTestRunId);
		try {

			TestRun run = TestRunFactory.findByPrimaryKey(session, lrTestRunId);
			// Only a run whose status equals the complete status domain value loads results. Any
			// other status yields a list holding just false.
			if (run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE"))) {
				isRunStatus = true;
			} else {
				isRunStatus = false;
			}

			// When the run is complete, the list order is fixed as status flag, result tree JSON,
			// summary data, then overall data. Consumers read these entries by position.
			if (isRunStatus) {
				testResultPrerequisiteList.add(isRunStatus);

				/** check for lr result tree */
				LoadRunnerTestExecVO resultTreeVO = handleFetchLrTestResultTree(session, lrTestExecVO);
				isResultTreeSucess = resultTreeVO.getIsSuccess();
				LOGGER.debug("In handleGetLrTestResultDataPrerequisite, isResultTreeSucess = " + isResultTreeSucess);
				// Each stage must succeed before the next one runs. The first failure throws and
				// the later data is not loaded.
				if (isResultTreeSucess == false) {
					throw new StestSystemException(
							"ERROR : LoadRunner Result tree is not populated for run id = " + lrTestRunId);
				}
				LOGGER.debug("In handleGetLrTestResultDataPrerequisite, getLrResultTreeJson = "
						+ resultTreeVO.getLrResultTreeJson());
				testResultPrerequisiteList.add(resultTreeVO.getLrResultTreeJson());

				/** check for lr result summery data */
				LoadRunnerTestExecVO summaryLrTestExecVO = getLrTestResultSummaryData(session, lrTestExecVO);
				isSummaryDataSucess = summaryLrTestExecVO.getIsSuccess();
				LOGGER.debug(
						"In handleGetLrTestResultDataPrerequisite, isSummaryDataSucess = " + isSummaryDataSucess);
				if (isSummaryDataSucess == false) {
					throw new StestSystemException(
							"ERROR : LoadRuneer Result Configuration data is not populated for run id = "
									+ lrTestRunId);
				}
				testResultPrerequisiteList.add(summaryLrTestExecVO.getTestResultData());

				/** check for lr result overall data */
				LoadRunnerTestExecVO resultOverallDataVO = getLrTestResultOverallData(session, lrTestExecVO);
				isOverallDataSuccess = resultOverallDataVO.getIsSuccess();
				LOGGER.debug(
						"In handleGetLrTestResultDataPrerequisite, isOverallDataSuccess = " + isOverallDataSuccess);
				if (isOverallDataSuccess == false) {
					throw new StestSystemException(
							"ERROR : LoadRunner Result Overall data is not populated for run id = " + lrTestRunId);
				}
				testResultPrerequisiteList.add(resultOverallDataVO.getTestResultData());

			} else {
				testResultPrerequisiteList.add(isRunStatus);
			}
			loadRunnerTestExecVO.setTestResultDataPrerequisiteList(testResultPrerequisiteList);

		} catch (Exception e) {
			LOGGER.debug("Error in handleGetLrTestResultDataPrerequisite For lrTestRunId = " + lrTestRunId);
			throw new StestSystemException(e);
		} catch (Throwable e1) {
			LOGGER.debug("Error in handleGetLrTestResultDataPrerequisite For lrTestRunId = " + lrTestRunId);
			LOGGER.printStackTrace(e1);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetLrTestResultDataPrerequisite");
		}
		return loadRunnerTestExecVO;
	}

}
