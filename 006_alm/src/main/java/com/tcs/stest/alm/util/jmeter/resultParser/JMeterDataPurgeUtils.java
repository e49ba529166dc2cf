/*
 * Deletes the stored JMeter chart and report rows for one test run through the per-chart factory
 * delete methods. All of them use the caller's Hibernate session and the run id taken from the
 * value object. The two entry points run the same deletes in the same order. The first also moves
 * the TestRun to a purged or error status; the automation variant only deletes and reports whether
 * an exception occurred. Neither begins, commits or rolls back a transaction; both flush the
 * session in a finally block, so pending deletes and any status update reach the database inside
 * the caller's transaction.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterBytesThroughputTimeFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecondFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseCodesSecondFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReportFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTxnFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterThroughputVsThreadsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxnFactory;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.Timestamp;

import org.hibernate.Session;

public class JMeterDataPurgeUtils {
	/**
	 * Log lines from both methods are written under the TestCaseServiceBeanImpl logger name rather
	 * than this class's name, so filter on that name when tracing a purge.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	
	/**
	 * Returns true unless an exception is thrown; a delete that merely reports false does not
	 * change the return value.
	 */
	public static boolean jmeterTestRunDataRollBack(JMeterTestRunVO jMeterTestRunVO, Session session, UserSettings userSettings) {
		boolean isDataPurged = true;
		try{
			// isDataDeleted is overwritten by each following call, so a false from any earlier
			// delete is only logged. The status step below depends on the last delete's result
			// alone.
			boolean isDataDeleted=JmeterBytesThroughputTimeFactory.deleteBytesThroughputList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterBytesThroughputTimeFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterHitsPerSecondFactory.deleteHitsPerSecondList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterHitsPerSecondFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterResponseCodesSecondFactory.deleteResponseCodePerSecondList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterResponseCodesSecondFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterSynthesisReportFactory.deleteSynthesisReportList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterSynthesisReportFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterLatenciesTimeTotalsFactory.deleteLatencyOverTimeTotalList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterLatenciesTimeTotals deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterLatenciesTimeTxnFactory.deleteLatencyOverTimeTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterLatenciesTimeTxn deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespTimeDistTotalsFactory.deleteResponseTimeDistributionTotalsList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespTimeDistTotals deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespTimeDistTxnFactory.deleteRespTimeDistTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespTimeDistTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespOverTimeTxnFactory.deleteJmeterRespOverTimeTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespOverTimeTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespOverTimeTotalsFactory.deleteResponseOveraTimeList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespOverTimeTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterResponseTimePTotalsFactory.deleteResponseTimePTotalsList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterResponseTimePTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterResponseTimePTxnFactory.deleteJmeterResponseTimePTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterResponseTimePTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespVsThreadsTxnFactory.deleteRespVsThreadsTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespVsThreadsTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespVsThreadsTotalsFactory.deleteRespVsThreadsTotalsList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespVsThreadsTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterTxnsPerSecTxnFactory.deleteTxnsPerSecTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterTxnsPerSecTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterTxnsPerSecTotalsFactory.deleteTxnPerSecondTotalList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterTxnsPerSecTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterThreadOverTimeTotalsFactory.deleteThreadStateOverTimeTotalList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterThreadOverTimeTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterThreadOverTimeTxnFactory.deleteThreadStateOverTimeTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterThreadOverTimeTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterThroughputVsThreadsFactory.deleteThroughputVsThreadList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterThroughputVsThreadsFactory deleted === "+isDataDeleted);
	
			// When the final delete reports false, the run keeps its current status and the method
			// still returns true.
			if(isDataDeleted){
				TestRun run = TestRunFactory.findByPrimaryKey(session, jMeterTestRunVO.getJmeterTestRunId());
				// Status mapping: TRUN_STATUS_COMPLETE becomes JMETER-PURGED-REPORT AVAILABLE,
				// JMETER-ANALYZED becomes JMETER-PURGED-NO REPORT, and any other status is left
				// unchanged. A run with a null status throws NullPointerException here, which
				// lands in the catch and marks the run JMETER-ERROR.
				if(run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE"))){
						// reloading the TestRun before updating its status
						run = TestRunFactory.findByPrimaryKey(session, jMeterTestRunVO.getJmeterTestRunId());
						// The domain id must match the stored domain value exactly, including the
						// space. A lookup that returns nothing would leave the run with that
						// result as its status.
						DomainValues status = DomainValuesFactory.findByDomainId(session, "JMETER-PURGED-REPORT AVAILABLE");
						run.setStatus(status);
						// The last-updated time is taken from the JVM clock at the moment of the
						// status change, not from the database.
						run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
						// update only schedules the change on the session; the SQL is issued by
						// the flush in the finally block.
						session.update(run);
						LOGGER.debug("Success in rolling back Jmeter test run data.");
						LOGGER.debug("Jmeter run status === JMETER_PURGED_REPORT_AVAILABLE");
				}
	//			Code to consider Jmeter_Analyzed status	
				else if(run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "JMETER-ANALYZED"))){
						// reloading the TestRun before updating its status
						run = TestRunFactory.findByPrimaryKey(session, jMeterTestRunVO.getJmeterTestRunId());
						// The analyzed case has a separate purged status, kept distinct from the
						// report-available one set for completed runs.
						DomainValues status = DomainValuesFactory.findByDomainId(session, "JMETER-PURGED-NO REPORT");
						run.setStatus(status);
						run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
						session.update(run);
						LOGGER.debug("Success in rolling back Jmeter test run data.");
						LOGGER.debug("Jmeter run status === JMETER_PURGED_NO_REPORT");
				}
			}
		}catch(Exception e){
			// Any exception from a delete, a lookup or the status update ends up here. Rows
			// already deleted in this session are not undone by this method, so undoing them is
			// left to the caller's transaction.
			isDataPurged = false;
			// This recovery path has no guard of its own. If the run cannot be loaded or the
			// JMETER-ERROR value cannot be found, that exception leaves the method after the
			// finally flush.
			TestRun run = TestRunFactory.findByPrimaryKey(session, jMeterTestRunVO.getJmeterTestRunId());
			DomainValues status = DomainValuesFactory.findByDomainId(session, "JMETER-ERROR");
			run.setStatus(status);
			run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.update(run);
			LOGGER.debug("Failure in rolling back Jmeter test run data.");
			LOGGER.printStackTrace(e);
		}finally{
			// Runs on success and on failure, pushing the deletes and whichever status change was
			// made to the database. An exception thrown by the flush itself propagates to the
			// caller.
			session.flush();
		}
		return isDataPurged;
	}
	/**
	 * Runs the same deletes without reading or changing the TestRun status. The delete results are
	 * only logged, so the method returns false only when an exception is thrown.
	 */
	public static boolean jmeterTestRunDataRollBackAutomation(JMeterTestRunVO jMeterTestRunVO, Session session) {
		boolean isDataPurged = true;
		try{
			// Same order as the interactive rollback, so both paths remove the tables in the same
			// sequence.
			boolean isDataDeleted=JmeterBytesThroughputTimeFactory.deleteBytesThroughputList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterBytesThroughputTimeFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterHitsPerSecondFactory.deleteHitsPerSecondList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterHitsPerSecondFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterResponseCodesSecondFactory.deleteResponseCodePerSecondList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterResponseCodesSecondFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterSynthesisReportFactory.deleteSynthesisReportList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterSynthesisReportFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterLatenciesTimeTotalsFactory.deleteLatencyOverTimeTotalList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterLatenciesTimeTotals deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterLatenciesTimeTxnFactory.deleteLatencyOverTimeTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterLatenciesTimeTxn deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespTimeDistTotalsFactory.deleteResponseTimeDistributionTotalsList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespTimeDistTotals deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespTimeDistTxnFactory.deleteRespTimeDistTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespTimeDistTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespOverTimeTxnFactory.deleteJmeterRespOverTimeTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespOverTimeTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespOverTimeTotalsFactory.deleteResponseOveraTimeList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespOverTimeTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterResponseTimePTotalsFactory.deleteResponseTimePTotalsList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterResponseTimePTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterResponseTimePTxnFactory.deleteJmeterResponseTimePTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterResponseTimePTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespVsThreadsTxnFactory.deleteRespVsThreadsTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespVsThreadsTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterRespVsThreadsTotalsFactory.deleteRespVsThreadsTotalsList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterRespVsThreadsTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterTxnsPerSecTxnFactory.deleteTxnsPerSecTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterTxnsPerSecTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterTxnsPerSecTotalsFactory.deleteTxnPerSecondTotalList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterTxnsPerSecTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterThreadOverTimeTotalsFactory.deleteThreadStateOverTimeTotalList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterThreadOverTimeTotalsFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterThreadOverTimeTxnFactory.deleteThreadStateOverTimeTxnList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterThreadOverTimeTxnFactory deleted === "+isDataDeleted);
			
			isDataDeleted=JmeterThroughputVsThreadsFactory.deleteThroughputVsThreadList(session, jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("JmeterThroughputVsThreadsFactory deleted === "+isDataDeleted);
	
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			// No status is recorded on failure here; the caller learns of it only through the
			// false return value.
			isDataPurged = false;
		}finally{
			// Flushes whatever deletes ran before any failure, just as in the interactive
			// rollback.
			session.flush();
		}
		return isDataPurged;
	}
}
