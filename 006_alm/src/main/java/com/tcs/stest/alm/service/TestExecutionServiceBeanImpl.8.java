package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSlaFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReportFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterMetricVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service bean implementation. Among others it holds the handlers that check
 * prerequisites for and produce Jmeter test run reports, SLA metric lists
 * and exhaustive metric grid data.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements
        SessionBean {
	
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());
	
	/*
	 * =======================================================================
	 *                       Jmeter INTEGRATION METHODS 
	 * =======================================================================
	 */
	
	@Override
	protected ALMStatusVO handleCreateJmeterTestExecutionJasperReportPrerequisiteCheck(
			org.hibernate.Session session, UserSettings userSettings,
			JmeterTestResultVO jmeterTestResultVO) {

		LOGGER.debug("Inside "
						+ "handleCreateJmeterTestExecutionJasperReportPrerequisiteCheck() method");

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			if (session != null && jmeterTestResultVO != null) {
				// The new VO carries only the run id, and the prerequisite check reads nothing
				// else from it.
				JMeterTestRunVO jmeterTestRunVO = new JMeterTestRunVO();

				jmeterTestRunVO.setJmeterTestRunId(jmeterTestResultVO.getJmeterTestRunId());

				boolean isJmeterReportGenerationAllowed = jasperReportJmeterTestExecutionDataPrerequisite(
						session, jmeterTestRunVO);
				LOGGER.debug("isJmeterReportGenerationAllowed === "
						+ isJmeterReportGenerationAllowed);
				if (isJmeterReportGenerationAllowed) {
					Long entityId = null;
					entityId = jmeterTestRunVO.getJmeterTestRunId();
					LOGGER.debug("entityId === " + entityId);
					// A null id here sets successful=false and leaves the message unset. Callers
					// must not rely on a message being present.
					if (entityId != null) {
						statusVO.setSuccessful(true);
						statusVO.setMessage("started");
					} else {
						LOGGER.debug("NULL entityId parameter received in "
										+ "handleCreateJmeterTestExecutionJasperReportPrerequisiteCheck() method");
						statusVO.setSuccessful(false);
					}
				} else {
					// A failed prerequisite still reports successful=true and uses the message
					// "prerequisite_failed". Callers tell it apart from a real failure, which sets
					// successful=false with the message "error".
					statusVO.setSuccessful(true);
					statusVO.setMessage("prerequisite_failed");
					LOGGER.debug("Prerequisite TRUN_STATUS "
							+ "handleCreateJmeterTestExecutionJasperReportPrerequisiteCheck() method not met.");
				}

			} else {
				statusVO.setSuccessful(false);
				statusVO.setMessage("error");
				LOGGER.debug("Input parameter is NULL in "
						+ "handleCreateJmeterTestExecutionJasperReportPrerequisiteCheck() method");
			}
		} catch (Exception e) {
			LOGGER.debug("Error in handleCreateJmeterTestExecutionJasperReportPrerequisiteCheck For jmeterTestRunId = "
					+ jmeterTestResultVO.getJmeterTestRunId());
			statusVO.setSuccessful(false);
			statusVO.setMessage("error");
			throw new StestSystemException(e);
		}
		return statusVO;

	}
	
	private boolean jasperReportJmeterTestExecutionDataPrerequisite(
			org.hibernate.Session session, JMeterTestRunVO jmeterTestRunVO) {

		boolean isJmeterReportAllowed = false;
		try {

			TestRun run = TestRunFactory.findByPrimaryKey(session,
					jmeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("*********In jasperReportJmeterTestExecutionDataPrerequisite*********");
			LOGGER.debug("In jasperReportJmeterTestExecutionDataPrerequisite, JmeterTestRunId == "
					+ jmeterTestRunVO.getJmeterTestRunId()
					+ " , Run Status == "
					+ run.getStatus().getDomainId());

			// Only a run in the JMETER-ANALYZED state may have its report generated. Every other
			// status, including complete, gives false here.
			if (run.getStatus().equals(
					DomainValuesFactory.findByDomainId(session,
							"JMETER-ANALYZED"))) {
				isJmeterReportAllowed = true;
			} else {
				isJmeterReportAllowed = false;
			}
			
		} catch (Exception e) {
			// Any exception in this check is logged and swallowed, so the caller sees "not
			// allowed" rather than an error. That covers a missing run or a null status.
			LOGGER.printStackTrace(e);
		}
		return isJmeterReportAllowed;
	}

	@Override
	protected JmeterTestResultVO handleDownloadJmeterJasperReport(
			org.hibernate.Session session, JmeterTestResultVO jmeterTestResultVO) {
		// Instrumentation start is paired with the end call in finally, so it closes on every
		// path.
		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl",
				"handleDownloadJmeterJasperReport");
		LOGGER.debug("*********Download Jmeter Jasper Report - Service *********");
		ALMStatusVO almStatusVO = new ALMStatusVO();
		JmeterTestResultVO resposneJmeterTestResultVO = new JmeterTestResultVO();
		try {
			LOGGER.debug("In handleStopJmeterRun, testRunId\t= "
					+ (jmeterTestResultVO != null ? jmeterTestResultVO.getJmeterTestRunId() : null));
			if (session != null && jmeterTestResultVO != null) {

				boolean isJmeterDownloadReportAllowed = downloadJmeterJasperReportPrerequisite(
						session, jmeterTestResultVO);
				LOGGER.debug("isJmeterDownloadReportAllowed === "
						+ isJmeterDownloadReportAllowed);
				// The path is only returned after the prerequisite has confirmed the PDF exists,
				// so callers can open it directly.
				if (isJmeterDownloadReportAllowed) {
					String tmpDirStr = StestUtilities.getAttachmentPath(
							session,
							ApplicationProperties.DOMAIN_TEMP_LOCATION);
					LOGGER.debug("(handleDownloadJmeterJasperReport)Jmeter tmpDirStr === " + tmpDirStr);
					
					// <tmp dir>/<stm location>/EXEC_<runId>/<runId>/<pdf location>/<runId>.pdf
					String destinationPath = tmpDirStr + Constants.FILE_SEPARATOR
		                    + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR
		                    + "EXEC_" + jmeterTestResultVO.getJmeterTestRunId() + Constants.FILE_SEPARATOR
		                    + jmeterTestResultVO.getJmeterTestRunId() + Constants.FILE_SEPARATOR
		                    + ALMApplicationProperties.JMETER_REPORT_PDF_JASPER_DESTINATION_LOCATION + File.separator
		                    + jmeterTestResultVO.getJmeterTestRunId() + ".pdf";
					
					LOGGER.debug("(handleDownloadJmeterJasperReport)Jmeter Report File Path === " + destinationPath);
					resposneJmeterTestResultVO.setJmeterReportFilePath(destinationPath);
					almStatusVO.setSuccessful(true);
					almStatusVO.setMessage("success");

				} else {
					// As with report generation, a refusal is successful=true with
					// "prerequisite_failed". Only null inputs or exceptions give successful=false.
					almStatusVO.setSuccessful(true);
					almStatusVO.setMessage("prerequisite_failed");
					LOGGER.debug("Prerequisite handleDownloadJmeterJasperReport"
							+ " method not met.");
				}
			} else {
				almStatusVO.setSuccessful(false);
				almStatusVO.setMessage("error");
			}
		} catch (Exception e) {
			almStatusVO.setSuccessful(false);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl",
					"handleDownloadJmeterJasperReport");
		}
		// The status is attached only on normal return. On exception the VO is discarded and
		// StestSystemException propagates.
		resposneJmeterTestResultVO.setAlmStatusVO(almStatusVO);
		return resposneJmeterTestResultVO;
	}
	
	@Override
	protected JmeterSlaVO handleGetJmeterTxnSlaMetricListComboInTestRun(
			org.hibernate.Session session, JmeterSlaVO jmeterSlaVO) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetJmeterTxnSlaMetricListComboInTestRun");

		JmeterSlaVO responseJmeterSlaVO = new JmeterSlaVO();
		List jmeterSlaProfileList = new ArrayList();

		// Both ids are unboxed outside the try, so jmeterSlaVO must not be null. Only the profile
		// id is used for the lookup; the test case version id is only logged.
		long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
		long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();

		LOGGER.debug("in handleGetJmeterTxnSlaMetricListComboInTestRun,  testCaseVersionId = "
				+ testCaseVersionId);

		LOGGER.debug("in handleGetJmeterTxnSlaMetricListComboInTestRun,  jmeterSlaProfileId = "
				+ jmeterSlaProfileId);

		try {

			List list = JmeterTestDesignTxnSlaFactory
					.getTestDesignTxnSlaSummaryListByCategoryInTxnSlaCombo(
							session,  jmeterSlaProfileId);

			// An empty result still yields a one-entry list. The placeholder "No SLA Set" has no
			// domain id, so the combo is never empty and callers can recognise the entry by its
			// missing id.
			if (list.size() > 0) {

				for (Iterator iter = list.iterator(); iter.hasNext();) {
					
					Object obj = iter.next();
					// Each row's toString() is used as a domain id, and its display name is looked
					// up from it. A domain id with no matching domain value throws, ending in
					// StestSystemException.
					String performanceIndexName = obj.toString();
					LOGGER.debug("performanceIndexName in Txn SLA Combo in test design === "
							+ performanceIndexName);
					JmeterSlaVO tempJmeterSlaVO = new JmeterSlaVO();

					tempJmeterSlaVO.setDomainId(performanceIndexName);
					tempJmeterSlaVO.setJmeterProfileName(DomainValuesFactory
							.findByDomainId(session, performanceIndexName)
							.getDomainValue());

					jmeterSlaProfileList.add(tempJmeterSlaVO);

				}

			} else {
				JmeterSlaVO tempJmeterSlaVO = new JmeterSlaVO();
				tempJmeterSlaVO.setJmeterProfileName("No SLA Set");
				jmeterSlaProfileList.add(tempJmeterSlaVO);
			}

			responseJmeterSlaVO.setJmeterSlaProfileList(jmeterSlaProfileList);

		} catch (Exception e) {
			LOGGER.debug("Error in handleGetJmeterTxnSlaMetricListComboInTestRun For testCaseVersionId = "
					+ testCaseVersionId);
			LOGGER.debug("Error in handleGetJmeterTxnSlaMetricListComboInTestRun For jmeterSlaProfileId = "
					+ jmeterSlaProfileId);

			throw new StestSystemException(e);
		} catch (Throwable ex) {

			LOGGER.debug("Error in handleGetJmeterTxnSlaMetricListComboInTestRun For testCaseVersionId = "
					+ testCaseVersionId);
			LOGGER.debug("Error in handleGetJmeterTxnSlaMetricListComboInTestRun For jmeterSlaProfileId = "
					+ jmeterSlaProfileId);
			LOGGER.printStackTrace(ex);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetJmeterTxnSlaMetricListCombo");
		}

		return responseJmeterSlaVO;

	}
	
	/**
	 * Download is allowed only when the run status is TRUN_STATUS_COMPLETE or JMETER-PURGED-REPORT
	 * AVAILABLE, and the PDF also exists on disk. For any other status the file is never checked
	 * and the result stays false.
	 */
	private boolean downloadJmeterJasperReportPrerequisite(
			org.hibernate.Session session, JmeterTestResultVO jmeterTestResultVO) {
		boolean isJmeterDownloadReportAllowed = false;
		try {

			TestRun run = TestRunFactory.findByPrimaryKey(session,
					jmeterTestResultVO.getJmeterTestRunId());

			if (run.getStatus().equals(
					DomainValuesFactory.findByDomainId(session,
							"TRUN_STATUS_COMPLETE"))
					|| run.getStatus()
							.equals(
									DomainValuesFactory
											.findByDomainId(
													session,
													"JMETER-PURGED-REPORT AVAILABLE"))) {

				String tmpDirStr = StestUtilities.getAttachmentPath(
						session,
						ApplicationProperties.DOMAIN_TEMP_LOCATION);
				LOGGER.debug("(downloadJmeterJasperReportPrerequisite)Jmeter tmpDirStr === " + tmpDirStr);
				
				// This path must be built exactly like the one in
				// handleDownloadJmeterJasperReport, because the caller hands out that path after
				// this method has confirmed the file exists. For run id 42 both give
				// <tmp>/<stm>/EXEC_42/42/<pdf location>/42.pdf.
				String destinationPath = tmpDirStr + Constants.FILE_SEPARATOR
	                    + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR
	                    + "EXEC_" + jmeterTestResultVO.getJmeterTestRunId() + Constants.FILE_SEPARATOR
	                    + jmeterTestResultVO.getJmeterTestRunId() + Constants.FILE_SEPARATOR
	                    + ALMApplicationProperties.JMETER_REPORT_PDF_JASPER_DESTINATION_LOCATION + File.separator
	                    + jmeterTestResultVO.getJmeterTestRunId() + ".pdf";

				LOGGER.debug("(downloadJmeterJasperReportPrerequisite)Jmeter Report File Path === " + destinationPath);
				// The path check runs before any file access. If it throws, the catch below turns
				// that into "not allowed".
				StestUtilities.checkIfValidPath(destinationPath);
				File files = new File(destinationPath);
				if (!files.exists()) {
					isJmeterDownloadReportAllowed = false;
					LOGGER.debug("Jmeter Report File in not available for run id  = "
							+ jmeterTestResultVO.getJmeterTestRunId());

				} else {
					isJmeterDownloadReportAllowed = true;
				}

				LOGGER.debug("destinationPath = " + destinationPath);
			}
		} catch (Exception e) {
			// Exceptions mean "not allowed" rather than an error, matching the status-based
			// refusal.
			isJmeterDownloadReportAllowed = false;
			LOGGER.printStackTrace(e);
		}

		return isJmeterDownloadReportAllowed;
	}
	
	@Override
	protected JmeterSlaVO handleGetJmeterExhaustiveMetricValuesGridData(
			org.hibernate.Session session, JmeterTestResultVO jmeterTestResultVO) {

		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl",
				"handleGetJmeterExhaustiveMetricValuesGridData");
		
		LOGGER.debug("*********Get Jmeter Txn SLA Profile Grid Details(Test Result Window) - Service*********");
		JmeterSlaVO responseJmeterSlaVO = new JmeterSlaVO();
		List jmeterTxnSlaList = new ArrayList();
		
		try {
			
			Long jmeterTestRunId = jmeterTestResultVO.getJmeterTestRunId();
			LOGGER.debug("jmeterTestRunId in handleGetJmeterExhaustiveMetricValuesGridData = " + jmeterTestRunId);
			
			String businessTransactionName = jmeterTestResultVO.getBusinessTransactionName();
			LOGGER.debug("businessTransactionName in handleGetJmeterExhaustiveMetricValuesGridData = " + businessTransactionName);
			
			// A null synthesis report means the transaction has no data for the run. The grid then
			// gets an empty list, not an error.
			JmeterSynthesisReport jmeterSynthesisObj = JmeterSynthesisReportFactory
					.getThroughputMetricDetailsInSummary(session, jmeterTestRunId, businessTransactionName);

			if (jmeterSynthesisObj != null) {

				// :Current test executed count
				JmeterMetricVO jmeterMetricVO = new JmeterMetricVO();
				jmeterMetricVO.setMetricType(DomainValuesFactory.findByDomainId(session,
								"JMETER-TOTAL-TEST-COUNT")
								.getDomainValue());
				jmeterMetricVO.setMetricValue(jmeterSynthesisObj
						.getAggregateReportCount().toString());
				jmeterTxnSlaList.add(jmeterMetricVO);
				jmeterMetricVO = null;
				// :Mean Test Time (Ms)
				jmeterMetricVO = new JmeterMetricVO();
				jmeterMetricVO.setMetricType(DomainValuesFactory.findByDomainId(session,
								"JMETER-MEAN-TEST-TIME-MS")
								.getDomainValue());
				jmeterMetricVO.setMetricValue(jmeterSynthesisObj.getAverage()
						.toString());
				jmeterTxnSlaList.add(jmeterMetricVO);
				jmeterMetricVO = null;
				// :Max response time (Ms)
				jmeterMetricVO = new JmeterMetricVO();
				jmeterMetricVO.setMetricType(DomainValuesFactory.findByDomainId(session,
								"JMETER-MAXIMUM-RESPONSE-TIME-MS")
								.getDomainValue());
				jmeterMetricVO.setMetricValue(jmeterSynthesisObj
						.getAggregateReportMax().toString());
				jmeterTxnSlaList.add(jmeterMetricVO);
				jmeterMetricVO = null;
				// :Min response time (Ms)
				jmeterMetricVO = new JmeterMetricVO();
				jmeterMetricVO.setMetricType(DomainValuesFactory.findByDomainId(session,
								"JMETER-MINIMUM-RESPONSE-TIME-MS")
								.getDomainValue());
				jmeterMetricVO.setMetricValue(jmeterSynthesisObj
						.getAggregateReportMin().toString());
				jmeterTxnSlaList.add(jmeterMetricVO);
				jmeterMetricVO = null;
				// :90 percentile(ms)
				jmeterMetricVO = new JmeterMetricVO();
				jmeterMetricVO.setMetricType(DomainValuesFactory.findByDomainId(session,
								"JMETER-90-PERCENTILE-MS")
								.getDomainValue());
				jmeterMetricVO.setMetricValue(jmeterSynthesisObj
						.getAggregateReport90pLine().toString());
				jmeterTxnSlaList.add(jmeterMetricVO);
				jmeterMetricVO = null;

				// :Test Time Standard Deviation(Ms)
				jmeterMetricVO = new JmeterMetricVO();
				jmeterMetricVO.setMetricType(DomainValuesFactory.findByDomainId(session,
								"JMETER-TEST-TIME-STANDARD-DEVIATION-MS")
								.getDomainValue());
				jmeterMetricVO.setMetricValue(jmeterSynthesisObj
						.getAggregateReportStddev().toString());
				jmeterTxnSlaList.add(jmeterMetricVO);
				jmeterMetricVO = null;
				// :Total Test Error% (90p)
				jmeterMetricVO = new JmeterMetricVO();
				jmeterMetricVO.setMetricType(DomainValuesFactory.findByDomainId(session,
								"JMETER-TOTAL-ERROR-P-MS")
								.getDomainValue());
				jmeterMetricVO.setMetricValue(jmeterSynthesisObj
						.getAggregateReportError90p().toString());
				jmeterTxnSlaList.add(jmeterMetricVO);
				jmeterMetricVO = null;

				// :Transactions per second
				jmeterMetricVO = new JmeterMetricVO();
				jmeterMetricVO.setMetricType(DomainValuesFactory.findByDomainId(session,
								"JMETER-TXN-PER-SECOND")
								.getDomainValue());
				jmeterMetricVO.setMetricValue(jmeterSynthesisObj
						.getAggregateReportRate().toString());
				jmeterTxnSlaList.add(jmeterMetricVO);
				jmeterMetricVO = null;

				// :Avg bandwidth
				jmeterMetricVO = new JmeterMetricVO();
				jmeterMetricVO.setMetricType(DomainValuesFactory.findByDomainId(session,
								"JMETER-AVG-BANDWIDTH")
								.getDomainValue());
				jmeterMetricVO.setMetricValue(jmeterSynthesisObj
						.getAverageBytes().toString());
				jmeterTxnSlaList.add(jmeterMetricVO);

			}else{
				LOGGER.debug("businessTransactionName does not have data === " + businessTransactionName + "for run id === " + jmeterTestRunId);
			}

			// The list is set even when empty, so callers always get a non-null list on normal
			// return.
			responseJmeterSlaVO.setJmeterSlaProfileList(jmeterTxnSlaList);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl",
					"handleGetJmeterExhaustiveMetricValuesGridData");
		}

		return responseJmeterSlaVO;

	}
 }
