package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrHitsPerSecond;
import com.tcs.stest.alm.entity.texec.loadrunner.LrHitsPerSecondFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunningVuser;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunningVuserFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrThroughput;
import com.tcs.stest.alm.entity.texec.loadrunner.LrThroughputFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTotalTxnPerSecond;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTotalTxnPerSecondFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.loadrunner.resultparser.LrDataPurgeUtils;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean{

	private static final StestLogger LOGGER = StestLogger.getLogger( TestExecutionServiceBeanImpl.class.getName() );

	/**
	 * Builds the running-vuser line chart for one run. The result list holds a single JSON array
	 * string of {xaxis: relative time, yaxis: users}. With no rows it holds "[]".
	 */
	private LoadRunnerTestExecVO getLrTestResultOverallVuserGraphData( Session session,  LoadRunnerTestExecVO loadRunnerTestExecVO ) {

		StestLogger.startMethodInstrument( this.getClass().getName(), "getLrTestResultOverallVuserGraphData"  );

		LoadRunnerTestExecVO respLoadRunnerTestExecVO	= new LoadRunnerTestExecVO();
		List<LrRunningVuser> valueList					= new ArrayList<LrRunningVuser>();
		List lineChartList								= new ArrayList();
		JSONArray array									= new JSONArray();
		Long lrTestRunId 								= loadRunnerTestExecVO.getLrTestRunId();
		boolean isSuccess 								= false;

		LOGGER.debug("in getLrTestResultOverallVuserGraphData,  lrTestRunId = " + lrTestRunId);

		try {

			// Points are emitted in the order the factory returns them. The chart relies on that
			// order for its x axis.
			valueList = LrRunningVuserFactory.getLrRunningVuserList( session, lrTestRunId );

			for (int counter = 0; counter < valueList.size() ; counter++) {

				JSONObject jsonObject											= new JSONObject();
				LOGGER.debug("valueList.get(counter).getRelativeTime() === "+ valueList.get(counter).getRelativeTime());
				// Calling toString here throws if the relative time is null. That exception is
				// rethrown below as StestSystemException.
				LOGGER.debug("valueList.get(counter).getRelativeTime().toString() === "+ valueList.get(counter).getRelativeTime().toString());
				jsonObject.put("xaxis", valueList.get(counter).getRelativeTime() );
				jsonObject.put("yaxis", valueList.get(counter).getUsers().toString() );
				array.put(jsonObject);
			}
			lineChartList.add(array.toString());
			isSuccess 	= true;
		} catch (Exception e) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallVuserGraphData For lrTestRunId = " + lrTestRunId);
			throw new StestSystemException( e );
		} catch (Throwable ex) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallVuserGraphData For lrTestRunId = " + lrTestRunId);
			LOGGER.printStackTrace( ex );
		}
		finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "getLrTestResultOverallVuserGraphData"  );
			LOGGER.debug("In getLrTestResultOverallVuserGraphData For lrTestRunId = " + lrTestRunId + "lineChartList size == "+ array.length() +" ,  isSuccess == "+ isSuccess);
			respLoadRunnerTestExecVO.setTestResultData(lineChartList);
			respLoadRunnerTestExecVO.setIsSuccess(isSuccess);
		}

		return respLoadRunnerTestExecVO;
	}

	/**
	 * Same shape as the vuser chart. Each point carries pass (yaxis), stop (y1axis) and fail
	 * (y2axis) counts. A null count aborts the whole chart.
	 */
	private LoadRunnerTestExecVO getLrTestResultOverallTotalTxnPerSecGraphData( Session session,  LoadRunnerTestExecVO loadRunnerTestExecVO ) {
		StestLogger.startMethodInstrument( this.getClass().getName(), "getLrTestResultOverallTotalTxnPerSecGraphData"  );

		LoadRunnerTestExecVO respLoadRunnerTestExecVO	= new LoadRunnerTestExecVO();
		List<LrTotalTxnPerSecond> valueList				= new ArrayList<LrTotalTxnPerSecond>();
		List lineChartList								= new ArrayList();
		JSONArray array									= new JSONArray();
		Long lrTestRunId 								= loadRunnerTestExecVO.getLrTestRunId();
		boolean isSuccess 								= false;

		LOGGER.debug("in getLrTestResultOverallTotalTxnPerSecGraphData,  lrTestRunId = " + lrTestRunId);

		try {

			valueList = LrTotalTxnPerSecondFactory.getLrTotalTxnPerSecondList( session, lrTestRunId );

			for (int counter = 0; counter < valueList.size() ; counter++) {

				JSONObject jsonObject												= new JSONObject();
				jsonObject.put("xaxis", valueList.get(counter).getRelativeTime() );
				jsonObject.put("yaxis", valueList.get(counter).getPass().toString() );
				jsonObject.put("y1axis", valueList.get(counter).getStop().toString() );
				jsonObject.put("y2axis", valueList.get(counter).getFail().toString() );
				array.put(jsonObject);
			}
			lineChartList.add(array.toString());
			isSuccess 	= true;
		} catch (Exception e) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallTotalTxnPerSecGraphData For lrTestRunId = " + lrTestRunId);
			throw new StestSystemException( e );
		} catch (Throwable ex) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallTotalTxnPerSecGraphData For lrTestRunId = " + lrTestRunId);
			LOGGER.printStackTrace( ex );
		}
		finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "getLrTestResultOverallTotalTxnPerSecGraphData"  );
			LOGGER.debug("In getLrTestResultOverallTotalTxnPerSecGraphData For lrTestRunId = " + lrTestRunId + "lineChartList size == "+ array.length() +" ,  isSuccess == "+ isSuccess);
			respLoadRunnerTestExecVO.setTestResultData(lineChartList);
			respLoadRunnerTestExecVO.setIsSuccess(isSuccess);
		}

		return respLoadRunnerTestExecVO;
	}

	/**
	 * Same shape as the vuser chart, with throughput as yaxis. A null throughput value aborts the
	 * whole chart.
	 */
	private LoadRunnerTestExecVO getLrTestResultOverallThroughputGraphData( Session session,  LoadRunnerTestExecVO loadRunnerTestExecVO ) {
		StestLogger.startMethodInstrument( this.getClass().getName(), "getLrTestResultOverallThroughputGraphData"  );

		LoadRunnerTestExecVO respLoadRunnerTestExecVO	= new LoadRunnerTestExecVO();
		List<LrThroughput> valueList					= new ArrayList<LrThroughput>();
		List lineChartList								= new ArrayList();
		JSONArray array									= new JSONArray();
		Long lrTestRunId 								= loadRunnerTestExecVO.getLrTestRunId();
		boolean isSuccess 								= false;

		LOGGER.debug("in getLrTestResultOverallThroughputGraphData,  lrTestRunId = " + lrTestRunId);

		try {

			valueList = LrThroughputFactory.getLrThroughputList( session, lrTestRunId );

			for (int counter = 0; counter < valueList.size() ; counter++) {

				JSONObject jsonObject												= new JSONObject();
				jsonObject.put("xaxis", valueList.get(counter).getRelativeTime() );
				jsonObject.put("yaxis", valueList.get(counter).getThroughput().toString() );
				array.put(jsonObject);
			}
			lineChartList.add(array.toString());
			isSuccess 	= true;
		} catch (Exception e) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallThroughputGraphData For lrTestRunId = " + lrTestRunId);
			throw new StestSystemException( e );
		} catch (Throwable ex) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallThroughputGraphData For lrTestRunId = " + lrTestRunId);
			LOGGER.printStackTrace( ex );
		}
		finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "getLrTestResultOverallThroughputGraphData"  );
			LOGGER.debug("In getLrTestResultOverallThroughputGraphData For lrTestRunId = " + lrTestRunId + "lineChartList size == "+ array.length() +" ,  isSuccess == "+ isSuccess);
			respLoadRunnerTestExecVO.setTestResultData(lineChartList);
			respLoadRunnerTestExecVO.setIsSuccess(isSuccess);
		}

		return respLoadRunnerTestExecVO;
	}

	/**
	 * Same shape as the vuser chart, with hits as yaxis. A null hits value aborts the whole chart.
	 */
	private LoadRunnerTestExecVO getLrTestResultOverallHitsPerSecGraphData( Session session,  LoadRunnerTestExecVO loadRunnerTestExecVO ) {
		StestLogger.startMethodInstrument( this.getClass().getName(), "getLrTestResultOverallHitsPerSecGraphData"  );

		LoadRunnerTestExecVO respLoadRunnerTestExecVO	= new LoadRunnerTestExecVO();
		List<LrHitsPerSecond> valueList					= new ArrayList<LrHitsPerSecond>();
		List lineChartList								= new ArrayList();
		JSONArray array									= new JSONArray();
		Long lrTestRunId 								= loadRunnerTestExecVO.getLrTestRunId();
		boolean isSuccess 								= false;

		LOGGER.debug("in getLrTestResultOverallHitsPerSecGraphData,  lrTestRunId = " + lrTestRunId);

		try {

			valueList = LrHitsPerSecondFactory.getLrHitsPerSecondList( session, lrTestRunId );

			for (int counter = 0; counter < valueList.size() ; counter++) {

				JSONObject jsonObject												= new JSONObject();
				jsonObject.put("xaxis", valueList.get(counter).getRelativeTime() );
				jsonObject.put("yaxis", valueList.get(counter).getHits().toString() );

				array.put(jsonObject);
			}
			lineChartList.add(array.toString());
			isSuccess 	= true;
		} catch (Exception e) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallHitsPerSecGraphData For lrTestRunId = " + lrTestRunId);
			throw new StestSystemException( e );
		} catch (Throwable ex) {
			isSuccess = false;
			LOGGER.debug("Error in getLrTestResultOverallHitsPerSecGraphData For lrTestRunId = " + lrTestRunId);
			LOGGER.printStackTrace( ex );
		}
		finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "getLrTestResultOverallHitsPerSecGraphData"  );
			LOGGER.debug("In getLrTestResultOverallHitsPerSecGraphData For lrTestRunId = " + lrTestRunId + "lineChartList size == "+ array.length() +" ,  isSuccess == "+ isSuccess);
			respLoadRunnerTestExecVO.setTestResultData(lineChartList);
			respLoadRunnerTestExecVO.setIsSuccess(isSuccess);
		}

		return respLoadRunnerTestExecVO;
	}

	@Override
	protected ALMStatusVO handlePurgeLrTestExecutionData(Session session, UserSettings userSettings, LoadRunnerTestExecVO lrTestExecVO) {
		LOGGER.debug("Inside handlePurgeLrTestExecutionData() method");
		ALMStatusVO statusVO 					= new ALMStatusVO();
		boolean isLrRunPurgingAllowed = false;
		if ( session != null && lrTestExecVO != null) {
			LOGGER.debug("Inside handlePurgeLrTestExecutionData() Test Run ID == "+ lrTestExecVO.getLrTestRunId());
			isLrRunPurgingAllowed  = purgeLrTestExecutionDataPrerequisite( session, lrTestExecVO );
			LOGGER.debug("isLrRunPurgingAllowed === "+ isLrRunPurgingAllowed);
			if ( isLrRunPurgingAllowed  ) {
				// The flag is reused here to hold the rollback result, so "started" means the
				// rollback call returned true.
				isLrRunPurgingAllowed = LrDataPurgeUtils.lrTestRunDataRollBack( lrTestExecVO, session, userSettings );
				LOGGER.debug("Inside handlePurgeLrTestExecutionData() method, isLrRunPurgingAllowed ===  "+isLrRunPurgingAllowed);
				if ( isLrRunPurgingAllowed ) {
					statusVO.setSuccessful( true );
					statusVO.setMessage("started");
				} else {
					statusVO.setSuccessful( false );
					statusVO.setMessage("error");
				}
			} else {
				statusVO.setSuccessful( true );
				statusVO.setMessage("prerequisite_failed");
				LOGGER.debug("Prerequisite TRUN_STATUS handlePurgeLrTestExecutionData() method not met.");
			}
		}else {
			LOGGER.debug("Input parameter is NULL in handlePurgeLrTestExecutionData() method");
			statusVO.setMessage("error");
			statusVO.setSuccessful( false );
		}
		return statusVO ;
	}

	private boolean purgeLrTestExecutionDataPrerequisite( Session session,  LoadRunnerTestExecVO loadRunnerTestExecVO ) {

		boolean isLrRunPurgingAllowed 	= false;

		try {

			TestRun run = TestRunFactory.findByPrimaryKey( session, loadRunnerTestExecVO.getLrTestRunId() );

			// Purging is allowed only when the run status equals the TRUN_STATUS_COMPLETE domain
			// value. Any exception, such as a missing run or a null status, leaves the flag false.
			if ( run.getStatus().equals( DomainValuesFactory.findByDomainId( session, "TRUN_STATUS_COMPLETE" ) ) ) {
				isLrRunPurgingAllowed = true;
			} else {
				isLrRunPurgingAllowed = false;
			}

		}catch (Exception e) {
			LOGGER.printStackTrace( e );
		}
		return isLrRunPurgingAllowed;
	}

	@Override
	protected LoadRunnerTestExecVO handleDownloadLrTestExecutionReport( Session session, LoadRunnerTestExecVO lrTestExecVO) {

		StestLogger.startMethodInstrument( TestExecutionServiceBeanImpl.class.getSimpleName(), "handleDownloadLrTestExecutionReport" );
		LOGGER.debug("*********Download LoadRunner PDF Report - Service *********");
		ALMStatusVO almStatusVO =new ALMStatusVO();
		boolean isLrDownloadReportAllowed = false;
		LoadRunnerTestExecVO responseLoadRunnerTestExecVO = new LoadRunnerTestExecVO();

		try {
			if (session != null && lrTestExecVO != null)
			{
				isLrDownloadReportAllowed = downloadLrPdfReportPrerequisite(session, lrTestExecVO);
				LOGGER.debug("isLrDownloadReportAllowed === "+isLrDownloadReportAllowed);
				if (isLrDownloadReportAllowed)
				{
					String tmpDirStr   = StestUtilities.getAttachmentPath( session, ApplicationProperties.DOMAIN_TEMP_LOCATION );
					LOGGER.debug("(handleDownloadLrTestExecutionReport)Jmeter tmpDirStr === "+tmpDirStr);
					// This path must match the one built in downloadLrPdfReportPrerequisite,
					// because that method checks that the file exists. For run id 42 it is
					// <temp>/<results location>/EXEC_42/42/42.pdf.
					String destinationPath  = tmpDirStr + Constants.FILE_SEPARATOR + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR + "EXEC_" + lrTestExecVO.getLrTestRunId() + Constants.FILE_SEPARATOR + lrTestExecVO.getLrTestRunId() + Constants.FILE_SEPARATOR + lrTestExecVO.getLrTestRunId()+".pdf";
					LOGGER.debug("(handleDownloadLrTestExecutionReport)LoadRunner Report File Path === "+destinationPath);
					responseLoadRunnerTestExecVO.setLrReportPath(destinationPath);
					almStatusVO.setSuccessful(true);
					almStatusVO.setMessage("success");
				} else
				{
					almStatusVO.setSuccessful(true);
					almStatusVO.setMessage("prerequisite_failed");
					LOGGER.debug("Prerequisite handleDownloadLrTestExecutionReport method not met.");
				}
				} else
				{
					almStatusVO.setSuccessful(false);
					almStatusVO.setMessage("error");
				}
			}
			catch (Exception e) {
				almStatusVO.setSuccessful(false);
				LOGGER.printStackTrace(e);
				throw new StestSystemException( e );

			} finally
			{
				StestLogger.endMethodInstrument( TestExecutionServiceBeanImpl.class.getSimpleName(), "handleDownloadLrTestExecutionReport" );
			}
			responseLoadRunnerTestExecVO.setAlmStatusVO(almStatusVO);
			return responseLoadRunnerTestExecVO;
	}

	private boolean downloadLrPdfReportPrerequisite(Session session, LoadRunnerTestExecVO loadRunnerTestExecVO) {
		boolean isLrDownloadReportAllowed = false;
		try
		{

			TestRun run = TestRunFactory.findByPrimaryKey(session, loadRunnerTestExecVO.getLrTestRunId());

			// Reports can be downloaded in three run states: complete, data purged and completed.
			// Purging accepts only the complete state.
			if (run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE"))
			|| run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "LR-DATA-PURGED"))
			|| run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "LR-COMPLETED"))) {
				String tmpDirStr = StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
				LOGGER.debug("(downloadLrPdfReportPrerequisite)LoadRunner tmpDirStr === " + tmpDirStr);
				// Same layout as in handleDownloadLrTestExecutionReport, e.g. run 42 gives
				// .../EXEC_42/42/42.pdf. If either copy changes, the existence check and the
				// returned path point at different files.
				String destinationPath = tmpDirStr + Constants.FILE_SEPARATOR + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR + "EXEC_" + loadRunnerTestExecVO.getLrTestRunId() + Constants.FILE_SEPARATOR + loadRunnerTestExecVO.getLrTestRunId() + Constants.FILE_SEPARATOR + loadRunnerTestExecVO.getLrTestRunId() + ".pdf";
				LOGGER.debug("(downloadLrPdfReportPrerequisite)LoadRunner Report File Path === " + destinationPath);
				StestUtilities.checkIfValidPath(destinationPath);
				File files = new File(destinationPath);
				// A run in an allowed state still fails the prerequisite when the PDF has not been
				// written yet.
				if (!files.exists())
				{
					isLrDownloadReportAllowed = false;
					LOGGER.debug("LoadRunner Report File in not available for run id  = " + loadRunnerTestExecVO.getLrTestRunId());
				} else
				{
					isLrDownloadReportAllowed = true;
				}
				LOGGER.debug("destinationPath(downloadLrPdfReportPrerequisite) = " + destinationPath);
			} else {
				isLrDownloadReportAllowed = false;
			}
		}catch (Exception e) {
			isLrDownloadReportAllowed = false;
			LOGGER.printStackTrace(e);
		}
		return isLrDownloadReportAllowed;
	}

	/**
	 * Recomputes the set-to-case map status from the run, then the last-run status, and persists
	 * both. Any failure is rethrown as StestSystemException.
	 */
	public ALMStatusVO checkAndUpdateLrLastRunStatus(Session session,UserSettings userSettings,LoadRunnerTestExecVO loadRunnerTestExecVO) {


		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> checkAndUpdateLrLastRunStatus");
		ALMStatusVO almStatusVO 	= new ALMStatusVO();
		boolean success				= false;
		try {
			//get set to case map
			Long testRunId = loadRunnerTestExecVO.getLrTestRunId();
			LOGGER.debug("In checkAndUpdateLrLastRunStatus testRuId = " + testRunId);
			// Fails fast on a null run id before any lookup.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( testRunId, "testRunId" );
			TestRun run 								= TestRunFactory.findByPrimaryKey( session, testRunId );
			// The status domain id is computed from the map before the map is changed, so it
			// reflects the current stored state.
			String setToCaseMapStatusDomainId 			= reevaluateSetToCaseMapStatus( session, run.getSetToCaseMap() );
			LOGGER.debug("In checkAndUpdateLrLastRunStatus for run id = " + testRunId + " , setToCaseMapStatusDomainId = " + setToCaseMapStatusDomainId);
			//get set to case map . update its status and update macro status
			SetToCaseMap setToCaseMap 				= run.getSetToCaseMap();
			DomainValues setToCaseMapStatus 		= DomainValuesFactory.findByDomainId( session,  setToCaseMapStatusDomainId );

			// An unknown domain id would otherwise set a null status on the map. The
			// IllegalStateException is wrapped by the catch below.
			if (setToCaseMapStatus == null) {
				throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
			}

			// The new status is set before reevaluateLastRunStatus, so that evaluation sees it.
			setToCaseMap.setStatus( setToCaseMapStatus );
			reevaluateLastRunStatus( session, setToCaseMap, userSettings);
			// Flushing here makes the update visible within this session's transaction before the
			// method returns.
			session.update( setToCaseMap );
			session.flush();
			success 					= true;
		} catch (Exception e) {
			success 					= false;
			LOGGER.printStackTrace( e );
			throw new StestSystemException( e );
		} finally {
			almStatusVO.setSuccessful( success );
		}

		LOGGER.debug("TestExecutionServiceBeanImpl, End -> checkAndUpdateLrLastRunStatus");

		return almStatusVO;
	}

}
