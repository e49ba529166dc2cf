package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAvgTxnRespTime;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAvgTxnRespTimeFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrGraphTabularData;
import com.tcs.stest.alm.entity.texec.loadrunner.LrGraphTabularDataFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummary;
import com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummaryFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunConfig;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunConfigFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnPerSecond;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnPerSecondFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeDist;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeDistFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeLoad;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeLoadFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeP;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimePFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.loadrunner.resultparser.LrResultParser;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LrGraphTabularDataVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LrLineChartVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LrTransactionSummaryVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

    //The <code>LOGGER</code> is the instance of the <code>StestLogger</code> class.
    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

    /**
     * Maps the stored success flag of a run to a pass/fail status code. Any flag other than the
     * fail or pass text, including a pending one, leaves the default pending text.
     */
    public LoadRunnerTestExecVO checkLrLRunStatusPassOrFail(Session session, LoadRunnerTestExecVO loadRunnerTestExecVO) {
        LOGGER.debug("TestExecutionServiceBeanImpl, Start -> checkLrLRunStatusPassOrFail");

        LoadRunnerTestExecVO respLoadRunnerTestExecVO = new LoadRunnerTestExecVO();
        String runStatus = "LR-RUN-SUCCESS-PENDING-TEXT";

        try {
            //Getting Run Id
            Long testRunId = loadRunnerTestExecVO.getLrTestRunId();
            LOGGER.debug("In checkLrLRunStatusPassOrFail run id = " + testRunId);

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testRunId, "testRunId");
            respLoadRunnerTestExecVO = this.getLrRunPassFailStatus(session, loadRunnerTestExecVO);

            // This throws if the stored flag is null, and the catch wraps it as a system
            // exception; the comparison ignores case.
            if (respLoadRunnerTestExecVO.getLrRunStatus().equalsIgnoreCase("LR-RUN-SUCCESS-FAIL-TEXT")) {
                runStatus = "LRUN_STATUS_FAIL";
            }
            if (respLoadRunnerTestExecVO.getLrRunStatus().equalsIgnoreCase("LR-RUN-SUCCESS-PASS-TEXT")) {
                runStatus = "LRUN_STATUS_PASS";
            }

            respLoadRunnerTestExecVO.setLrRunStatus(runStatus);

        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
        }

        LOGGER.debug("TestExecutionServiceBeanImpl, End -> checkLrLRunStatusPassOrFail");
        return respLoadRunnerTestExecVO;
    }

    /**
     * Returns a fresh VO holding only the run's raw success flag from its run configuration; the
     * id must be non-null or an error is thrown.
     */
    public LoadRunnerTestExecVO getLrRunPassFailStatus(Session session, LoadRunnerTestExecVO loadRunnerTestExecVO) {
        LOGGER.debug("TestExecutionServiceBeanImpl, Start -> getLrRunPassFailStatus");

        LoadRunnerTestExecVO respLoadRunnerTestExecVO = new LoadRunnerTestExecVO();
        try {
            //Getting Run Id
            Long testRunId = loadRunnerTestExecVO.getLrTestRunId();
            LOGGER.debug("In getLrRunPassFailStatus run id = " + testRunId);

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testRunId, "testRunId");

            LrRunConfig lrRunConfig = LrRunConfigFactory.getLrRunConfigList(session, testRunId);
            respLoadRunnerTestExecVO.setLrRunStatus(lrRunConfig.getLrRunSuccessFlag());
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
        }

        LOGGER.debug("TestExecutionServiceBeanImpl, End -> getLrRunPassFailStatus");
        return respLoadRunnerTestExecVO;
    }

////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////// LOAD RUNNER PLUGIN METHODS /////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////


    @Override
    protected ALMStatusVO handleProcessLrTestExecutionDataPrerequisite(Session session, UserSettings userSettings, LoadRunnerTestExecVO lrTestExecVO) {

        LOGGER.debug("Inside handleProcessLrTestExecutionDataPrerequisite() method");
        ALMStatusVO statusVO = new ALMStatusVO();

        try {
            boolean isLrRunProcessingAllowed = processLrTestExecutionDataPrerequisite(session, lrTestExecVO);
            LOGGER.debug("isLrRunProcessingAllowed === " + isLrRunProcessingAllowed);
            if(isLrRunProcessingAllowed) {
                isLrRunProcessingAllowed = processLrTestExecutionDataPrerequisiteChcekFiles(session, userSettings, lrTestExecVO);

                if (isLrRunProcessingAllowed) {
                    statusVO.setSuccessful(isLrRunProcessingAllowed);
                    statusVO.setMessage("started");
                } else {
                    //Result files for the run are not present
                    statusVO.setSuccessful(isLrRunProcessingAllowed);
                    statusVO.setMessage("result_files_not_present");
                    LOGGER.debug("result_files_not_present TRUN_STATUS handleProcessLrTestExecutionDataPrerequisite() method not met.");
                }
            } else {
                //Prerequisite for processing the run is not met
                statusVO.setSuccessful(isLrRunProcessingAllowed);
                statusVO.setMessage("prerequisite_failed");
                LOGGER.debug("Prerequisite TRUN_STATUS handleProcessLrTestExecutionDataPrerequisite() method not met.");
            }
        } catch (Exception e) {
             LOGGER.printStackTrace(e);
            // These settings are lost because the exception is rethrown at once; callers see the
            // StestSystemException, not this status.
            statusVO.setSuccessful(false);
            statusVO.setMessage("error");
            throw new StestSystemException(e);
        } finally {
            LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl", "handleProcessLrTestExecutionDataPrerequisite");
        }
        return statusVO;
    }

    @Override
    protected ALMStatusVO handleProcessLrTestExecutionData(Session session, UserSettings userSettings, LoadRunnerTestExecVO lrTestExecVO, Session sessionForLrResultThread) {

        LOGGER.debug("Inside handleProcessLrTestExecutionData() method");

        ALMStatusVO statusVO = new ALMStatusVO();

        try {
            if (session != null && lrTestExecVO != null && sessionForLrResultThread != null) {

                String tmpDirStr = StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
                LOGGER.debug("LoadRunner tmpDirStr === " + tmpDirStr);

                // The result folder is <temp>/<capture location>/EXEC_<runId>/<runId>/, with a
                // trailing separator; for run 42 this ends in EXEC_42/42/. It is set on the VO
                // before the prerequisite checks so they and the parser read the same location.
                String destinationPath = tmpDirStr + Constants.FILE_SEPARATOR + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR + "EXEC_" + lrTestExecVO.getLrTestRunId() + Constants.FILE_SEPARATOR + lrTestExecVO.getLrTestRunId() + Constants.FILE_SEPARATOR;
                LOGGER.debug("LoadRunner destinationPath === " + destinationPath);

                //Set location in VO
                lrTestExecVO.setLrTestResultFolderLocation(destinationPath);

                boolean isLrRunProcessingAllowed = processLrTestExecutionDataPrerequisite(session, lrTestExecVO);
                LOGGER.debug("isLoadRunnerRunProcessingAllowed === " + isLrRunProcessingAllowed);
                if (isLrRunProcessingAllowed) {

                    Long entityId = null;
                    entityId = lrTestExecVO.getLrTestRunId();

                    LOGGER.debug("entityId === " + entityId);
                    if (entityId != null) {

                        isLrRunProcessingAllowed = processLrTestExecutionDataPrerequisiteChcekFiles(session, userSettings, lrTestExecVO);
                        if (isLrRunProcessingAllowed) {
                            TestRun runDataProcessing = TestRunFactory.findByPrimaryKey(session, lrTestExecVO.getLrTestRunId());
                            DomainValues statusDataProcessing = DomainValuesFactory.findByDomainId(session, "LR-DATA-PROCESSING");
                            // The run is marked as processing and flushed before the parser thread
                            // starts, so the status is already stored when this method returns
                            // "started".
                            runDataProcessing.setStatus(statusDataProcessing);
                            runDataProcessing.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
                            session.saveOrUpdate(runDataProcessing);
                            session.flush();

                            //Parse the result files and populate the tables in a separate thread
                            LrResultParser lrResultParser = new LrResultParser(lrTestExecVO, sessionForLrResultThread, userSettings);
                            // Parsing runs asynchronously; "started" only means the thread was
                            // launched, not that the tables are filled.
                            lrResultParser.start(); 
                            statusVO.setSuccessful(isLrRunProcessingAllowed);
                            statusVO.setMessage("started");
                        } else {
                            //Result file for the run is not present
                            statusVO.setSuccessful(isLrRunProcessingAllowed);
                            statusVO.setMessage("result_file_not_present");
                            LOGGER.debug("result_file_not_present TRUN_STATUS handleProcessLrTestExecutionData() method not met.");
                        }
                    } else {
                        LOGGER.debug("NULL entityId parameter received in handleProcessLrTestExecutionData() method");
                        statusVO.setSuccessful(false);
                        statusVO.setMessage("error");
                    }
                } else {
                    //Prerequisite for processing the run is not met
                    statusVO.setSuccessful(true);
                    statusVO.setMessage("prerequisite_failed");
                    LOGGER.debug("Prerequisite TRUN_STATUS handleProcessLrTestExecutionData() method not met.");
                }
            } else {
                statusVO.setSuccessful(false);
                statusVO.setMessage("error");
                LOGGER.debug("Input parameter is NULL in handleProcessLrTestExecutionData() method");
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            statusVO.setSuccessful(false);
            statusVO.setMessage("error");

            // On any failure the run is set to the LR-ERROR status before the exception is
            // rethrown. This reads the run id from the VO again, so it only works when the VO and
            // session were non-null.
            TestRun run = TestRunFactory.findByPrimaryKey(session, lrTestExecVO.getLrTestRunId());
            DomainValues status = DomainValuesFactory.findByDomainId(session, "LR-ERROR");
            run.setStatus(status);
            session.update(run);
            session.flush();
            throw new StestSystemException(e);
        } finally {
            LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl", "handleProcessLrTestExecutionData");
            // The session is closed on every path, including after the error status is written
            // above, so callers must not use it after this call.
            if (session != null) {
                session.close();
            }
        }
        return statusVO;
    }

    @Override
    protected LoadRunnerTestExecVO handleGetLrTransactionSummaryGridData(Session session, LoadRunnerTestExecVO loadRunnerTestExecVO) {
        LOGGER.debug("TestExecutionServiceBeanImpl,handleGetLrTransactionSummaryGridData");

        LoadRunnerTestExecVO respLoadRunnerTestExecVO = new LoadRunnerTestExecVO();
        // The raw list is filled with LrTransactionSummaryVO rows in the order the factory returns
        // them, which lets it be paged with the query options in the VO.
        List lrTxnSummaryList = new ArrayList();
        long totalCount = 0;
        try {
            //Getting Run Id
            Long testRunId = loadRunnerTestExecVO.getLrTestRunId();

            //Getting List
            List<LrReportTxnSummary> list = LrReportTxnSummaryFactory.getLrReportTxnSummaryList(session, testRunId, loadRunnerTestExecVO.getQvo());
            if (list.size() > 0) {
                for (int counter = 0; counter < list.size(); counter++) {
                    LrTransactionSummaryVO lrTransactionSummaryVO = new LrTransactionSummaryVO();
                    lrTransactionSummaryVO.setTransactionName(list.get(counter).getTransactionName());
                    lrTransactionSummaryVO.setSlaStatus(list.get(counter).getSlaStatus());
                    lrTransactionSummaryVO.setMinValue(list.get(counter).getMinValue());
                    lrTransactionSummaryVO.setAvgValue(list.get(counter).getAvgValue());
                    lrTransactionSummaryVO.setMaxValue(list.get(counter).getMaxValue());
                    lrTransactionSummaryVO.setStdDeviation(list.get(counter).getStdDeviation());
                    lrTransactionSummaryVO.setP90Value(list.get(counter).getP90Value());
                    lrTransactionSummaryVO.setPassCount(list.get(counter).getPassCount());
                    lrTransactionSummaryVO.setFailCount(list.get(counter).getFailCount());
                    lrTransactionSummaryVO.setStopCount(list.get(counter).getStopCount());
                    lrTxnSummaryList.add(lrTransactionSummaryVO);
                }
            }
            // The total ignores the query options, so it counts every summary row of the run for
            // paging.
            totalCount = LrReportTxnSummaryFactory.getLrReportTxnSummaryTotalCount(session, testRunId);
            LOGGER.debug("totaRecordCount in handleGetLrTransactionSummaryGridData = " + totalCount);
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
        }

        respLoadRunnerTestExecVO.setTestResultData(lrTxnSummaryList);
        respLoadRunnerTestExecVO.setTotalRecordPresent(totalCount);


        LOGGER.debug("TestExecutionServiceBeanImpl, handleGetLrTransactionSummaryGridData");
        return respLoadRunnerTestExecVO;
    }

    @Override
    protected LoadRunnerTestExecVO handleGetLrRunningVuserGridData(Session session, LoadRunnerTestExecVO lrTestExecVO) {
        return fetchLrTestResultTabularData(session, lrTestExecVO);
    }

    @Override
    protected LoadRunnerTestExecVO handleGetLrHitsPerSecondGridData(Session session, LoadRunnerTestExecVO lrTestExecVO) {
        return fetchLrTestResultTabularData(session, lrTestExecVO);
    }

    @Override
    protected LoadRunnerTestExecVO handleGetLrTotalTransactionPerSecondGridData(Session session, LoadRunnerTestExecVO lrTestExecVO) {
        return fetchLrTestResultTabularData(session, lrTestExecVO);
    }

    @Override
    protected LoadRunnerTestExecVO handleGetLrThroughputGridData(Session session, LoadRunnerTestExecVO lrTestExecVO) {
        return fetchLrTestResultTabularData(session, lrTestExecVO);
    }

    @Override
    protected LoadRunnerTestExecVO handleGetLrTransactionChartData(Session session, LoadRunnerTestExecVO loadRunnerTestExecVO) {
        LOGGER.debug("TestExecutionServiceBeanImpl,handleGetLrTransactionChartData");

        LoadRunnerTestExecVO respLoadRunnerTestExecVO = new LoadRunnerTestExecVO();
        List chartList = new ArrayList();
        try {
            //Getting Run Id
            Long testRunId = loadRunnerTestExecVO.getLrTestRunId();

            //Getting metric name
            String metricName = loadRunnerTestExecVO.getLrMetricId();

            //Getting transaction name
            String transactionName = loadRunnerTestExecVO.getLrTransactionName();

            LOGGER.debug("In handleGetLrTransactionChartData, testRunId == " + testRunId);
            LOGGER.debug("In handleGetLrTransactionChartData, metricId == " + metricName);
            LOGGER.debug("In handleGetLrTransactionChartData, transactionName == " + transactionName);


            // The metric id is trimmed and must match one of these texts exactly, case included;
            // an unknown id only logs and gives an empty chart list. A null metric id throws, and
            // the exception is rethrown as a system exception.
            if (metricName.trim().equals("LR-CHART-AVG-TRANSACTION-RESPONSE-TIME-TEXT")) {
                //Getting List
                List<LrAvgTxnRespTime> valueList = LrAvgTxnRespTimeFactory.getLrAvgTxnRespTimeList(session, testRunId, transactionName);
                for (int counter = 0; counter < valueList.size(); counter++) {
                    LrLineChartVO lrLineChartVO = new LrLineChartVO();
                    // X and Y are sent as strings, so a null value in any stored row throws here
                    // and fails the whole chart request.
                    lrLineChartVO.setXaxis(valueList.get(counter).getRelativeTime().toString());
                    lrLineChartVO.setYaxis(valueList.get(counter).getResponseTime().toString());
                    chartList.add(lrLineChartVO);
                }
            } else if (metricName.trim().equals("LR-CHART-TRANSACTION-RESPONSE-TIME-DISTRIBUTION-TEXT")) {
                //Getting List
                List<LrTxnRespTimeDist> valueList = LrTxnRespTimeDistFactory.getLrTxnRespTimeDistList(session, testRunId, transactionName);
                for (int counter = 0; counter < valueList.size(); counter++) {
                    LrLineChartVO lrLineChartVO = new LrLineChartVO();
                    lrLineChartVO.setXaxis(valueList.get(counter).getTransactionResponseTime().toString());
                    lrLineChartVO.setYaxis(valueList.get(counter).getTransactionCount().toString());
                    chartList.add(lrLineChartVO);
                }
            } else if (metricName.trim().equals("LR-CHART-TRANSACTION-RESPONSE-TIME-LOAD-TEXT")) {
                //Getting List
                List<LrTxnRespTimeLoad> valueList = LrTxnRespTimeLoadFactory.getLrTxnRespTimeLoadList(session, testRunId, transactionName);
                for (int counter = 0; counter < valueList.size(); counter++) {
                    LrLineChartVO lrLineChartVO = new LrLineChartVO();
                    lrLineChartVO.setXaxis(valueList.get(counter).getNoOfUsers().toString());
                    lrLineChartVO.setYaxis(valueList.get(counter).getResponseTime().toString());
                    chartList.add(lrLineChartVO);
                }
            } else if (metricName.trim().equals("LR-CHART-TRANSACTION-PER-SECOND-TEXT")) {
                //Getting List
                List<LrTxnPerSecond> valueList = LrTxnPerSecondFactory.getLrTxnPerSecondList(session, testRunId, transactionName);
                for (int counter = 0; counter < valueList.size(); counter++) {
                    LrLineChartVO lrLineChartVO = new LrLineChartVO();
                    lrLineChartVO.setXaxis(valueList.get(counter).getRelativeTime().toString());
                    lrLineChartVO.setYaxis(valueList.get(counter).getNumOfTransactions().toString());
                    chartList.add(lrLineChartVO);
                }
            } else if (metricName.trim().equals("LR-CHART-TRANSACTION-RESPONSE-TIME-PERCENTILE-TEXT")) {
                //Getting List
                List<LrTxnRespTimeP> valueList = LrTxnRespTimePFactory.getLrTxnRespTimePList(session, testRunId, transactionName);
                for (int counter = 0; counter < valueList.size(); counter++) {
                    LrLineChartVO lrLineChartVO = new LrLineChartVO();
                    lrLineChartVO.setXaxis(valueList.get(counter).getPercentOfTransaction().toString());
                    lrLineChartVO.setYaxis(valueList.get(counter).getResponseTime().toString());
                    chartList.add(lrLineChartVO);
                }
            } else {
                LOGGER.debug("In handleGetLrTransactionChartData, Invalid metric name");
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            // Runs even when an exception is rethrown, but the result is only returned on success.
            respLoadRunnerTestExecVO.setTestResultData(chartList);
        }

        LOGGER.debug("TestExecutionServiceBeanImpl, handleGetLrTransactionChartData");
        return respLoadRunnerTestExecVO;
    }

    /**
     * Shared by the running-Vuser, hits-per-second, transactions-per-second and throughput grids;
     * the metric id in the VO selects which rows are read. Unlike the other handlers it never
     * rethrows: any failure is logged and an empty result with a total of zero goes back instead.
     */
    private LoadRunnerTestExecVO fetchLrTestResultTabularData(Session session, LoadRunnerTestExecVO loadRunnerTestExecVO) {
        LoadRunnerTestExecVO respLoadRunnerTestExecVO = new LoadRunnerTestExecVO();
        List lrTabularDataList = new ArrayList();
        long totalCount = 0;
        try {
            // The run id is unboxed into a primitive long here, so a null id throws a
            // NullPointerException that the catch below turns into an empty result, not an error.
            long testRunId = loadRunnerTestExecVO.getLrTestRunId();
            String metricName = loadRunnerTestExecVO.getLrMetricId();
            LOGGER.debug("Inside fetchLrTestResultTabularData method ===");
            LOGGER.debug("metricName === " + metricName);
            LOGGER.debug("testRunId === " + testRunId);
            //Getting List
            List<LrGraphTabularData> list = LrGraphTabularDataFactory.getLrGraphTabularData(session, testRunId, metricName, loadRunnerTestExecVO.getQvo());
            if (list.size() > 0) {
                for (int counter = 0; counter < list.size(); counter++) {
                    LrGraphTabularDataVO lrGraphTabularDataVO = new LrGraphTabularDataVO();
                    lrGraphTabularDataVO.setDescription(list.get(counter).getDescription());
                    lrGraphTabularDataVO.setMetricName(list.get(counter).getMetricName());
                    lrGraphTabularDataVO.setStdDeviation(list.get(counter).getStdDeviation());
                    lrGraphTabularDataVO.setMedian(list.get(counter).getMedian());
                    lrGraphTabularDataVO.setMinimum(list.get(counter).getMinimum());
                    lrGraphTabularDataVO.setAverage(list.get(counter).getAverage());
                    lrGraphTabularDataVO.setMaximum(list.get(counter).getMaximum());
                    lrGraphTabularDataVO.setMeasurement(list.get(counter).getMeasurement());
                    lrTabularDataList.add(lrGraphTabularDataVO);
                }
            }
            // The total is counted over the run and metric alone, without the query options used
            // for the page above, so it can exceed the number of rows returned; callers use it as
            // the full row count for paging.
            totalCount = LrGraphTabularDataFactory.getLrGraphTabularDataTotalCount(session, testRunId, metricName);
            LOGGER.debug("totaRecordCount in handleGetLrTransactionSummaryGridData = " + totalCount);
        } catch (Exception ex) {
            LOGGER.printStackTrace(ex);
            LOGGER.debug("Error in ManageTestRunsControllerImpl->fetchLrTestResultTabularData ");
            return respLoadRunnerTestExecVO;
        } finally {
            // This runs on the error return too, so the caller always gets a non-null list and a
            // count; after a failure both hold whatever was gathered before it, normally an empty
            // list and zero.
            respLoadRunnerTestExecVO.setTestResultData(lrTabularDataList);
            respLoadRunnerTestExecVO.setTotalRecordPresent(totalCount);
        }
        return respLoadRunnerTestExecVO;
    }
}
