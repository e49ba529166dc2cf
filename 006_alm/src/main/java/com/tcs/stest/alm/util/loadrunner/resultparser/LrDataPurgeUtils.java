package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAnalysisSummaryFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAvgTxnRespTimeFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrGraphTabularDataFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrHitsPerSecondFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrHttpResponseSummaryFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummaryFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunningVuserFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrStatisticsSummaryFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrThroughputFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTotalTxnPerSecondFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnPerSecondFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeDistFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeLoadFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimePFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnSummaryFactory;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.Timestamp;

import org.hibernate.Session;

/**
 * Deletes every LoadRunner result table row tied to one test run id, then records the outcome as a
 * status on the TestRun, all within the caller's session.
 */
public class LrDataPurgeUtils 
{
	private static final StestLogger LOGGER = StestLogger.getLogger(LrDataPurgeUtils.class.getName());
	
	/*
     * Method to roll back (delete) the LoadRunner result data of a test run from the data base
     * inputs : LoadRunnerTestExecVO lrTestRunVO, Session session, UserSettings userSettings
     */
    public static boolean lrTestRunDataRollBack(LoadRunnerTestExecVO lrTestRunVO, Session session, UserSettings userSettings)
    {
    	// Returned true only when the run status is updated to purged.
    	boolean isDataPurged = true;
    	
    	try
    	{
	    	// Delete rows from LrRunningVuser table
	    	boolean isDataDeleted = LrRunningVuserFactory.deleteLrRunningVuserList(session, lrTestRunVO.getLrTestRunId());
	    	LOGGER.debug("LrRunningVuserFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrHitsPerSecond table
			isDataDeleted = LrHitsPerSecondFactory.deleteLrHitsPerSecondList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrHitsPerSecondFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrTxnSummary table
			isDataDeleted = LrTxnSummaryFactory.deleteLrTxnSummaryList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrTxnSummaryFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrAvgTxnRespTime table
			isDataDeleted = LrAvgTxnRespTimeFactory.deleteLrAvgTxnRespTimeList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrAvgTxnRespTimeFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrTxnRespTimeDist table
			isDataDeleted = LrTxnRespTimeDistFactory.deleteLrTxnRespTimeDistList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrTxnRespTimeDistFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrThroughput table
			isDataDeleted = LrThroughputFactory.deleteLrThroughputList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrThroughputFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrTxnRespTimeLoad table
			isDataDeleted = LrTxnRespTimeLoadFactory.deleteLrTxnRespTimeLoadList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrTxnRespTimeLoadFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrTxnPerSecond table
			isDataDeleted = LrTxnPerSecondFactory.deleteLrTxnPerSecondList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrTxnPerSecondFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrTotalTxnPerSecond table
			isDataDeleted = LrTotalTxnPerSecondFactory.deleteLrTotalTxnPerSecondList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrTotalTxnPerSecondFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrTxnRespTimeP table
			isDataDeleted = LrTxnRespTimePFactory.deleteLrTxnRespTimePList(session, lrTestRunVO.getLrTestRunId());
			// This message names LrTotalTxnPerSecondFactory although the step above deletes
			// LrTxnRespTimeP rows.
			LOGGER.debug("LrTotalTxnPerSecondFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrAnalysisSummary table
			isDataDeleted = LrAnalysisSummaryFactory.deleteLrAnalysisSummaryList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrAnalysisSummaryFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrStatisticsSummary table
			isDataDeleted = LrStatisticsSummaryFactory.deleteLrStatisticsSummaryList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrStatisticsSummaryFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrReportTxnSummary table
			isDataDeleted = LrReportTxnSummaryFactory.deleteLrReportTxnSummaryList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrReportTxnSummaryFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrHttpResponseSummary table
			isDataDeleted = LrHttpResponseSummaryFactory.deleteLrHttpResponseSummaryList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrHttpResponseSummaryFactory deleted === " + isDataDeleted);
			
			// Delete rows from LrGraphTabularData table
			isDataDeleted = LrGraphTabularDataFactory.deleteLrTabularDataList(session, lrTestRunVO.getLrTestRunId());
			LOGGER.debug("LrGraphTabularDataFactory deleted === " + isDataDeleted);
			
			// A delete that fails throws; false only means the table held no rows for the run.
			// The last delete's result decides this branch, and the result returned.
			isDataPurged = isDataDeleted;
			if(isDataPurged)
			{
				// If the LoadRunner result data is purged successfully, then 
				// update TestRun object status to LR-DATA-PURGED
				TestRun run = TestRunFactory.findByPrimaryKey(session, lrTestRunVO.getLrTestRunId());
				// The run is loaded twice by the same id; only the second result is used.
				run = TestRunFactory.findByPrimaryKey(session, lrTestRunVO.getLrTestRunId());
				// The status row is looked up by its domain id, so "LR-DATA-PURGED" must exist in
				// the domain values table.
				DomainValues status = DomainValuesFactory.findByDomainId(session, "LR-DATA-PURGED");
				run.setStatus(status);
				run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				session.update(run);
				LOGGER.debug("Success in rolling back LoadRunner test run data.");
			}
    	}
		catch(Exception e)
		{
			// Any exception from a delete or from the status update lands here, and the run is
			// marked "LR-ERROR" instead.
			isDataPurged = false;
			
			// If the roll back fails, then 
			// update TestRun status to LR-ERROR
			TestRun run = TestRunFactory.findByPrimaryKey(session, lrTestRunVO.getLrTestRunId());
			DomainValues status = DomainValuesFactory.findByDomainId(session, "LR-ERROR");
			run.setStatus(status);
			run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.update(run);
			
			LOGGER.debug("Failure in rolling back LoadRunner test run data.");
			LOGGER.printStackTrace(e);
			// Returning from the catch still runs the finally block, so the error status is
			// flushed as well.
			return isDataPurged;
		}
		finally
		{
			// Flushes both the deletes and the status update in every path; commit is left to the
			// caller.
			session.flush();
		}
		
		return isDataPurged;
    }
}
