/*
 * Runs JMeter report generation for one test run on its own thread and records the outcome as the
 * run's status. The constructor stores the run, a Hibernate session and user settings, and run
 * hands them to startReportGenerator. That method reads a chart interval from a per-run properties
 * file, builds a PDF report generator with it and calls generateReport. The boolean result picks
 * the status written to the TestRun row, and the session is closed at the end, so it belongs to
 * this object once passed in.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.jmeter.jasperUtility.services.PdfReportGenerator;
import com.tcs.stest.alm.util.jmeter.jasperUtility.services.ReportGenerator;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.FileInputStream;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class JmeterReportGenerator extends Thread{

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	private JMeterTestRunVO jMeterTestRunVO = null;
	private Session session = null;
	private UserSettings userSettings = null;

	public JmeterReportGenerator(JMeterTestRunVO jMeterTestRunVO, Session session,
		UserSettings userSettings){
		this.jMeterTestRunVO = jMeterTestRunVO;
		this.session = session;
		this.userSettings = userSettings;
	}

	@Override
	public void run(){
		startReportGenerator(jMeterTestRunVO, session, userSettings);
	}

	/**
	 * A transaction is opened before any work, so changes made through this session during a
	 * failed report can be rolled back before the error status is written.
	 */
	public void startReportGenerator(JMeterTestRunVO jMeterTestRunVO, Session session,
		UserSettings userSettings){
		boolean isDataInserted = false;
		Transaction transaction = session.beginTransaction();
		try{
			LOGGER.debug("Jmeter Report generation process started.");
			String jmeterResponseTimeDistInterval = null;
			String jmeterLineSeriesChartInterval = null;
			Properties pro = null;
			FileInputStream in = null;
			try{
				String tmpDirStr = StestUtilities.getAttachmentPath(session,
					ApplicationProperties.DOMAIN_TEMP_LOCATION);
				LOGGER.debug("tmpDirStr === " + tmpDirStr);
				// For run id 42 the file read is <temp>/<capture results
				// location>/EXEC_42/42/JmeterReportGranularity.properties.
				String destinationPath = tmpDirStr + Constants.FILE_SEPARATOR
					+ ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION
					+ Constants.FILE_SEPARATOR + "EXEC_" + jMeterTestRunVO.getJmeterTestRunId()
					+ Constants.FILE_SEPARATOR + jMeterTestRunVO.getJmeterTestRunId()
					+ Constants.FILE_SEPARATOR;
				LOGGER.debug("destinationPath === " + destinationPath);
				String fileName = "JmeterReportGranularity.properties";
				pro = new Properties();
				StestUtilities.checkIfValidPath(destinationPath + fileName);
				in = new FileInputStream(destinationPath + fileName);
				pro.load(in);
				jmeterResponseTimeDistInterval = pro
					.getProperty("JMETER_RESPONSE_TIME_DISTRIBUTION_CHART_INTERVAL");
				jmeterLineSeriesChartInterval = pro
					.getProperty("JMETER_LINE_SERIES_CHART_INTERVAL");
				LOGGER
					.debug("jmeterResponseTimeDistInterval === " + jmeterResponseTimeDistInterval);
				LOGGER.debug("jmeterLineSeriesChartInterval === " + jmeterLineSeriesChartInterval);
			}catch(Exception e){
				// Default intervals when the granularity file cannot be read
				jmeterResponseTimeDistInterval = "5000";
				jmeterLineSeriesChartInterval = "5000";
			}finally{
				// Closing can throw IOException, which escapes this block and is handled by the
				// outer catch as a failed report.
				if(in != null){
					in.close();
					in = null;
				}
				if(pro != null){
					pro = null;
				}
			}
			// Only the response-time interval is passed on. If the file was read but lacks that
			// key, getProperty returns null and Long.parseLong throws, so the run ends in the
			// error status instead of using the 5000 default.
			ReportGenerator reportGenerator = new PdfReportGenerator(session,
				jMeterTestRunVO.getJmeterTestRunId(), Long.parseLong(jmeterResponseTimeDistInterval),
				50, 99, 1.0);
			// This boolean alone decides which status the finally block writes; an exception
			// anywhere above leaves it false.
			isDataInserted = reportGenerator.generateReport("SampleReport", new HashMap<>());
			LOGGER.debug("Response from Jmeter Jasper Report Generator thread === "
				+ isDataInserted);
		}catch(Exception e){
			isDataInserted = false;
			LOGGER.printStackTrace(e);
		}finally{
			if(!isDataInserted){
				// The error status is written and committed in a new transaction after the
				// rollback.
				transaction.rollback();
				// Clearing drops entities loaded before the rollback, so the run and status are
				// loaded again inside the new transaction.
				session.clear();
				transaction = session.beginTransaction();
				TestRun runError = TestRunFactory.findByPrimaryKey(session,
					jMeterTestRunVO.getJmeterTestRunId());
				DomainValues statusError = DomainValuesFactory.findByDomainId(session,
					"JMETER-ERROR");
				runError.setStatus(statusError);
				runError.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				session.update(runError);
				transaction.commit();
				LOGGER.debug("Jmeter report generation process is rolled back.");
			} else{
				// On success, the transaction opened at the start commits the report work and the
				// status change together.
				TestRun runAnalyzed = TestRunFactory.findByPrimaryKey(session,
					jMeterTestRunVO.getJmeterTestRunId());
				DomainValues statusAnalyzed = DomainValuesFactory.findByDomainId(session,
					"TRUN_STATUS_COMPLETE");
				runAnalyzed.setStatus(statusAnalyzed);
				runAnalyzed.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				session.update(runAnalyzed);
				transaction.commit();
				LOGGER.debug("Jmeter report generation process is completed.");
			}
			// The session is closed here in both branches, so the caller must not use it after
			// starting this thread.
			session.flush();
			if(session != null){
				session.close();

			}
		}
	}
}
