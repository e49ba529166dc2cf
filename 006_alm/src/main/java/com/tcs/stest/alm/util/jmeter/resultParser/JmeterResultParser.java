/*
 * Loads a finished JMeter run's result CSV files into the database inside one Hibernate
 * transaction, then scores the run's overall and per-transaction SLAs and marks the run as passed
 * or failed. The work runs on its own thread: run() hands the constructor's sessions and run data
 * to processJmeterTestRunData. That method calls the CSV parsers in a fixed order and stops at the
 * first one that reports failure. Only when every parse succeeds does it call
 * calculateOverallSlaViolation, calculateTransactionSlaViolation and
 * computeTestSuccessStatusUsingSla, in that order. The combined outcome picks rollback with an
 * error status or commit with an analyzed status, optionally followed by report creation.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfig;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfigFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReportFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSlaFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSlaFactory;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.service.TestExecutionServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * @description 	: 	Parse all data in Jmeter results and update status. Compute test success status as well.
 */
public class JmeterResultParser  extends Thread
{

	/**
	 * Logger shared by every instance; it is registered under the service class name given here,
	 * so this class's messages appear under that name in the logs.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());


	/**
	 * Run data that run() passes on. The parse steps also write the current file name, parse flag
	 * and Apdex score map into this same object, so it is mutated step by step as the run
	 * proceeds.
	 */
	private JMeterTestRunVO jMeterTestRunVO = null;
	/**
	 * Session that owns the single parse transaction; the SLA methods persist through it too, and
	 * it is closed in the final cleanup of processJmeterTestRunData whatever the outcome.
	 */
	private Session session = null;
	/**
	 * Handed to the report service when a PDF report is requested, and closed directly in the
	 * branch where no report is wanted.
	 */
	private Session sessionForReport = null;
	/**
	 * Second session passed through unchanged to the report service's report creation call; it is
	 * not used anywhere else here.
	 */
	private Session sessionForReportThread = null;
	/**
	 * User settings forwarded to the report service and to the last-run status update at the end
	 * of processing.
	 */
	private UserSettings userSettings = null;

	/**
	 * Number of parse steps attempted for the current run; reset to zero at the start of
	 * processJmeterTestRunData and logged after each step. With all 19 CSV steps and the Apdex
	 * step done it reaches 20.
	 */
	private int parseCompletionCounter = 0;
	/**
	 * Amount added to the counter per step; it stays 1, so the counter equals the number of steps
	 * that ran.
	 */
	private int parseCompletionFactor = 1;

	/**
	 * Formatter for SLA deviations: at most two fraction digits, no grouping, and the root locale
	 * so the decimal separator is always a dot and Double.parseDouble can read the text back.
	 * DecimalFormat is not thread-safe, which is why syncdFormat locks on this instance.
	 */
	private DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));


	/**
	 * Only stores the run data, sessions and settings for later use by run(); nothing is opened,
	 * begun or queried here.
	 */
	public JmeterResultParser(	JMeterTestRunVO	jMeterTestRunVO,
			Session		 	session,
			UserSettings 	userSettings,
			Session			sessionForReport,
			Session 		sessionForReportThread)
	{
		this.jMeterTestRunVO 	= jMeterTestRunVO;
		this.session 			= session;
		this.sessionForReport 	= sessionForReport;
		this.userSettings 		= userSettings;
		this.sessionForReportThread = sessionForReportThread;
	}

	/**
	 * Thread entry point that processes the run with the values captured by the constructor.
	 * Calling start() gives background work; calling run() directly does the same work on the
	 * caller's thread.
	 */
	public void run() 
	{
		processJmeterTestRunData(this.jMeterTestRunVO, 
				this.session, 
				this.userSettings, 
				this.sessionForReport,
				this.sessionForReportThread);
	}


	/**
	 * Parses each result file, scores the SLAs and settles the run status. Every step is guarded
	 * by isDataInserted, so the first step that returns false skips all later steps and leads to
	 * the rollback branch; a thrown exception does the same. On success the transaction is
	 * committed with status JMETER-ANALYZED, and then either a PDF report is requested or the run
	 * is marked TRUN_STATUS_COMPLETE. The last-run status update and the session close run on
	 * every path.
	 */
	public void processJmeterTestRunData(	JMeterTestRunVO jMeterTestRunVO,
			Session session,
			UserSettings userSettings,
			Session sessionForReport,
			Session sessionForReportThread)
	{	
		// Starts true so the first step runs; each later step runs only while it stays true, and
		// any false result short-circuits the rest.
		boolean isDataInserted = true;

		// All CSV inserts and SLA updates below share this one transaction, so a failure anywhere
		// lets the finally block undo them together.
		Transaction transaction = session.beginTransaction();
		ALMStatusVO almStatusVO = new ALMStatusVO();

		// Reset so a reused instance counts only this run's steps in the progress log.
		parseCompletionCounter =0;

		try
		{
			/*
			 * Parse existing Jmeter results into database
			 */
			if (isDataInserted)
			{
				/*
				 * 	BytesThroughputOverTime.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("BytesThroughputOverTime.csv");
				// The parsers read the folder location plus the file name set just above. Flag 1
				// is set for the first eleven files, and flag 0 for
				// LatenciesOverTimeTransaction.csv and every CSV after it.
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("BytesThroughputOverTime.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// The parser's return value decides whether later steps run; false here skips
				// everything through the SLA scoring and ends in rollback.
				isDataInserted = JMeterBytesThroughputOverTimeCSVParser.insertJmeterBytesThroughputOverTimeCSV(jMeterTestRunVO, session);
				LOGGER.debug("BytesThroughputOverTime.csv === " + isDataInserted);

				// Added even when the parser just returned false, so after a failure the logged
				// count includes the failing step. Example: if HitsPerSecond.csv fails, the count
				// reads 2 and stays 2.
				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			// Progress line after each step; the count stays the same on lines that follow a
			// skipped step.
			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	HitsPerSecond.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("HitsPerSecond.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("HitsPerSecond.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Same pattern as the first step: set the file name and flag, parse, keep the
				// boolean result, and count the step.
				isDataInserted = JMeterHitsPerSecondCSVParser.insertJmeterHitsPerSecondCSV(jMeterTestRunVO, session);
				LOGGER.debug("HitsPerSecond.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ResponseCodesPerSecond.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ResponseCodesPerSecond.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("ResponseCodesPerSecond.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// A false return here stops the chain before the synthesis data is loaded, so no
				// SLA scoring happens for the run.
				isDataInserted = JMeterResponseCodesPerSecondCSVParser.insertJmeterResponseCodesPerSecondCSV(jMeterTestRunVO, session);
				LOGGER.debug("ResponseCodesPerSecond.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	SynthesisReport.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("SynthesisReport.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("SynthesisReport.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// This step runs before the SLA scoring, which later reads JmeterSynthesisReport
				// records of this run through JmeterSynthesisReportFactory.
				isDataInserted = JMeterSynthesisReportCSVParser.insertJmeterSynthesisReportCSV(jMeterTestRunVO, session);
				LOGGER.debug("SynthesisReport.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	LatenciesOverTimeOverall.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("LatenciesOverTimeOverall.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("LatenciesOverTimeOverall.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// The same latency parser is called again later for
				// LatenciesOverTimeTransaction.csv; the parse flag set just above (1 here, 0
				// there) is what differs between the two calls.
				isDataInserted = JMeterLatencyOverTimeCSVParser.insertJMeterLatencyOverTimeCSV(jMeterTestRunVO, session);
				LOGGER.debug("LatenciesOverTimeOverall.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ResponseTimesDistributionOverall
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ResponseTimesDistributionOverall.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("ResponseTimesDistributionOverall.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Distribution parser with flag 1; it is reused with flag 0 for
				// ResponseTimesDistributionTransaction.csv further down.
				isDataInserted = JMeterResponseTimeDistributionCSVParser.insertJMeterResponseTimeDistributionCSV(jMeterTestRunVO, session);
				LOGGER.debug("ResponseTimesDistributionOverall.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ResponseTimesOverTimeOverall
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ResponseTimesOverTimeOverall.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("ResponseTimesOverTimeOverall.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Response-times-over-time parser with flag 1; the transaction file later goes
				// through the same method with flag 0.
				isDataInserted = JMeterResponseTimeOverTimeCSVParser.insertJMeterResponseTimeOverTimeCSV(jMeterTestRunVO, session);
				LOGGER.debug("ResponseTimesOverTimeOverall.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ResponseTimesPercentilesOverall.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ResponseTimesPercentilesOverall.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("ResponseTimesPercentilesOverall.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Percentile parser with flag 1, reused later for
				// ResponseTimesPercentilesTransaction.csv with flag 0.
				isDataInserted = JMeterResponseTimePercentileCSVParser.insertJMeterResponseTimePercentileCSV(jMeterTestRunVO, session);
				LOGGER.debug("ResponseTimesPercentilesOverall.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	TimesVsThreadsOverall.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("TimesVsThreadsOverall.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("TimesVsThreadsOverall.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// insertJMeterTimeVsTrendCSV handles the TimesVsThreads files; it is called here
				// with flag 1 and again for the transaction file with flag 0.
				isDataInserted = JMeterTimeVsThreadsCSVParser.insertJMeterTimeVsTrendCSV(jMeterTestRunVO, session);
				LOGGER.debug("TimesVsThreadsOverall.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	TransactionsPerSecondOverall.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("TransactionsPerSecondOverall.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("TransactionsPerSecondOverall.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Transactions-per-second parser with flag 1, reused later with flag 0.
				isDataInserted = JMeterTransactionPerSecondCSVParser.insertJMeterTransactionPerSecondCSV(jMeterTestRunVO, session);
				LOGGER.debug("TransactionsPerSecondOverall.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ThreadsStateOverTimeOverall.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ThreadsStateOverTimeOverall.csv");
				jMeterTestRunVO.setJmeterParseFlag(1);
				LOGGER.debug("ThreadsStateOverTimeOverall.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Last file read with flag 1; the thread-state parser is called again for the
				// transaction file with flag 0.
				isDataInserted = JMeterThreadStateOverTimeCSVParser.insertJMeterThreadStateOverTimeCSV(jMeterTestRunVO, session);
				LOGGER.debug("ThreadsStateOverTimeOverall.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	LatenciesOverTimeTransaction.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("LatenciesOverTimeTransaction.csv");
				// From here on the parse flag is 0; each parser below was already used above with
				// flag 1 except the throughput-versus-threads one.
				jMeterTestRunVO.setJmeterParseFlag(0);
				LOGGER.debug("LatenciesOverTimeTransaction.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				isDataInserted = JMeterLatencyOverTimeCSVParser.insertJMeterLatencyOverTimeCSV(jMeterTestRunVO, session);
				LOGGER.debug("LatenciesOverTimeTransaction.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ResponseTimesDistributionTransaction
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ResponseTimesDistributionTransaction.csv");
				jMeterTestRunVO.setJmeterParseFlag(0);
				LOGGER.debug("ResponseTimesDistributionTransaction.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Second use of the distribution parser, now on the transaction-level file with
				// flag 0.
				isDataInserted = JMeterResponseTimeDistributionCSVParser.insertJMeterResponseTimeDistributionCSV(jMeterTestRunVO, session);
				LOGGER.debug("ResponseTimesDistributionTransaction.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ResponseTimesOverTimeTransaction
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ResponseTimesOverTimeTransaction.csv");
				jMeterTestRunVO.setJmeterParseFlag(0);
				LOGGER.debug("ResponseTimesDistributionTransaction.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Second use of the response-times-over-time parser, with flag 0 and the
				// transaction-level file name.
				isDataInserted = JMeterResponseTimeOverTimeCSVParser.insertJMeterResponseTimeOverTimeCSV(jMeterTestRunVO, session);
				LOGGER.debug("ResponseTimesOverTimeTransaction.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ResponseTimesPercentilesTransaction.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ResponseTimesPercentilesTransaction.csv");
				jMeterTestRunVO.setJmeterParseFlag(0);
				LOGGER.debug("ResponseTimesPercentilesTransaction.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Second use of the percentile parser, with flag 0.
				isDataInserted = JMeterResponseTimePercentileCSVParser.insertJMeterResponseTimePercentileCSV(jMeterTestRunVO, session);
				LOGGER.debug("ResponseTimesPercentilesTransaction.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	TimesVsThreadsTransaction.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("TimesVsThreadsTransaction.csv");
				jMeterTestRunVO.setJmeterParseFlag(0);
				LOGGER.debug("TimesVsThreadsTransaction.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Second use of insertJMeterTimeVsTrendCSV, with flag 0.
				isDataInserted = JMeterTimeVsThreadsCSVParser.insertJMeterTimeVsTrendCSV(jMeterTestRunVO, session);
				LOGGER.debug("TimesVsThreadsTransaction.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	TransactionsPerSecondTransaction.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("TransactionsPerSecondTransaction.csv");
				jMeterTestRunVO.setJmeterParseFlag(0);
				LOGGER.debug("TransactionsPerSecondTransaction.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Second use of the transactions-per-second parser, with flag 0.
				isDataInserted = JMeterTransactionPerSecondCSVParser.insertJMeterTransactionPerSecondCSV(jMeterTestRunVO, session);
				LOGGER.debug("TransactionsPerSecondTransaction.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ThreadsStateOverTimeTransaction.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ThreadsStateOverTimeTransaction.csv");
				jMeterTestRunVO.setJmeterParseFlag(0);
				LOGGER.debug("ThreadsStateOverTimeTransaction.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Second use of the thread-state parser, with flag 0.
				isDataInserted = JMeterThreadStateOverTimeCSVParser.insertJMeterThreadStateOverTimeCSV(jMeterTestRunVO, session);
				LOGGER.debug("ThreadsStateOverTimeTransaction.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}


			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ThroughputVsThreads.csv
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ThroughputVsThreads.csv");
				// ThroughputVsThreads.csv has its own parser and is read only once, with flag 0
				// like the transaction-level files.
				jMeterTestRunVO.setJmeterParseFlag(0);
				LOGGER.debug("ThroughputVsThreads.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// Last CSV insert; its result gates the Apdex step and all SLA scoring.
				isDataInserted = JMeterThroughputVsThreadsCSVParser.insertJMeterThroughputVsThreadsCSV(jMeterTestRunVO, session);
				LOGGER.debug("ThroughputVsThreads.csv === " + isDataInserted);

				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				/*
				 * 	ApdexAnalysis.csv - (Optional file)
				 */
				jMeterTestRunVO.setJmeterTestResultFilename("ApdexAnalysis.csv");
				// No parse flag is set for the Apdex file, so the run data still carries 0 from
				// the previous step.
				LOGGER.debug("ApdexAnalysis.csv location === " + jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());

				// The result of this call is not used; only an exception thrown from it would end
				// the parse, through the catch block below.
				StestUtilities.checkIfValidPath(jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
				// The Apdex file is optional: its absence does not fail the run, it only makes
				// Apdex SLAs not applicable during scoring.
				if(new File(jMeterTestRunVO.getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename()).exists())
				{	
					// The parser returns a separate object; only its score map is copied across.
					// The SLA methods look this map up by transaction name, with the key TOTAL for
					// the whole run.
					JMeterTestRunVO tempJMeterTestRunVO = JmeterApdexCSVParser.parseJmeterApdexAnalysisCSV(jMeterTestRunVO);
					jMeterTestRunVO.setJmeterApdexScoreHashMap(tempJMeterTestRunVO.getJmeterApdexScoreHashMap());


					LOGGER.debug("tempJMeterTestRunVO.getJmeterApdexScoreHashMap().size()  === " + tempJMeterTestRunVO.getJmeterApdexScoreHashMap().size());
				}
				else
				{
					LOGGER.debug("ApdexAnalysis.csv file not present");
					// A null map makes both SLA methods mark every Apdex SLA as not applicable,
					// and clears any map left on this object from earlier.
					jMeterTestRunVO.setJmeterApdexScoreHashMap(null);
				}

				// isDataInserted is not changed by the Apdex step, so the value logged here is the
				// previous step's result.
				LOGGER.debug("ApdexAnalysis.csv === " + isDataInserted);

				// Counted whether or not the file existed, so a full run always ends at 20.
				parseCompletionCounter = parseCompletionCounter + parseCompletionFactor;
			}

			LOGGER.debug( "In Jmeter Collatation For Run Id : "+ jMeterTestRunVO.getJmeterTestRunId() +" ), Collation Completion Count  === " + parseCompletionCounter);

			if (isDataInserted)
			{
				LOGGER.debug("Before calling JmeterResultParser.calculateOverallSlaViolation");
				// Runs only after every CSV step succeeded, because it compares SLA values with
				// the run's synthesis data and with the Apdex map set above.
				isDataInserted = calculateOverallSlaViolation(	jMeterTestRunVO,
						session); 
				LOGGER.debug("JmeterResultParser.calculateOverallSlaViolation === " + isDataInserted);
			}

			if (isDataInserted)
			{
				LOGGER.debug("Before calling JmeterResultParser.calculateTransactionSlaViolation");
				// Runs after the overall scoring, through the same session and transaction.
				isDataInserted = calculateTransactionSlaViolation(	jMeterTestRunVO,
						session);
				LOGGER.debug("JmeterResultParser.calculateTransactionSlaViolation === " + isDataInserted);
			}

			if (isDataInserted)
			{
				LOGGER.debug("Before calling JmeterResultParser.computeTestSuccessStatusUsingSla");
				// Must run after both SLA methods, since it judges the run by the compliance
				// statuses they wrote.
				isDataInserted = computeTestSuccessStatusUsingSla(	jMeterTestRunVO,
						session);
				LOGGER.debug("JmeterResultParser.computeTestSuccessStatusUsingSla === " + isDataInserted);
			}



		}//end of try

		catch(Exception e)
		{
			// Any unexpected exception is treated like a failed step and sends the finally block
			// down the rollback path.
			isDataInserted = false;
			LOGGER.printStackTrace(e);
		}


		finally
		{
			try
			{
				// Chooses rollback or commit from the combined result of all steps.
				if (!isDataInserted)
				{
					// Undoes every insert and SLA update made in this transaction; clear() then
					// drops the now-stale entities from the session cache so the lookups below
					// load fresh state.
					transaction.rollback();
					session.clear();

					boolean isDataPurged = false;
					// Purge of the run's parsed data after the rollback; its result is only logged
					// and does not change the status set next.
					isDataPurged = JMeterDataPurgeUtils.jmeterTestRunDataRollBackAutomation(jMeterTestRunVO,
							session);
					LOGGER.debug("New roll back returned === " + isDataPurged);

					//Set last run status to Jmeter run error.
					TestRun runError = null;
					// Reloads the run record to mark it JMETER-ERROR with a fresh last-updated
					// time.
					runError = TestRunFactory.findByPrimaryKey(session, 
							jMeterTestRunVO.getJmeterTestRunId());

					DomainValues statusError = DomainValuesFactory.findByDomainId(session, "JMETER-ERROR");
					runError.setStatus(statusError);
					runError.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));

					// The error status and timestamp are written through the same session, then
					// flushed and the cache cleared.
					session.update(runError);

					LOGGER.debug("Jmeter parse data is rolled back. (Status = " + statusError.getDomainValue() + " )");

					// Pushes the error status update to the database before the cache is emptied.
					session.flush();
					session.clear();
				}


				else
				{
					//Set the run status to JMETER-ANALYZED
					TestRun runAnalyzed = null;
					// Success path: the run is set to JMETER-ANALYZED, and this update is
					// committed together with all parsed data and SLA results.
					runAnalyzed = TestRunFactory.findByPrimaryKey(session, 
							jMeterTestRunVO.getJmeterTestRunId());

					DomainValues statusAnalyzed = null;
					statusAnalyzed = DomainValuesFactory.findByDomainId(session, "JMETER-ANALYZED");
					runAnalyzed.setStatus(statusAnalyzed);
					runAnalyzed.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));

					session.update(runAnalyzed);

					// Commit happens before report creation, so the analyzed data stays stored
					// even if the report call below throws; such an exception is only logged by
					// the inner catch.
					transaction.commit();

					LOGGER.debug("Jmeter parse data is completed.");

					session.flush();
					session.clear();


					/**
					 * Check the value of isJmeterPdfReport , if true then generate the report, if false then mark the run complete.
					 */
					boolean isJmeterPdfReport = jMeterTestRunVO.getIsJmeterPdfReport();
					LOGGER.debug("afetr Jmeter parse isJmeterPdfReport == "+isJmeterPdfReport +" For run id ==   "+jMeterTestRunVO.getJmeterTestRunId());
					// With a PDF report requested, the report service receives a new result object
					// holding just the run id, plus both report sessions. Otherwise the run is
					// marked complete here and sessionForReport is closed, since no report will
					// use it.
					if(isJmeterPdfReport) {


						// Only the run id is set on this object; the report service looks up
						// everything else it needs.
						JmeterTestResultVO jmeterTestResultVO = new JmeterTestResultVO();
						jmeterTestResultVO.setJmeterTestRunId(jMeterTestRunVO.getJmeterTestRunId());

						// A fresh service object is created for this call; the report is built
						// with the report sessions, not the parse session.
						new TestExecutionServiceBeanImpl().handleCreateJmeterTestExecutionJasperReport(sessionForReport,
								userSettings,
								jmeterTestResultVO,
								sessionForReportThread);
					}else {
						LOGGER.debug("Report is Available == "+isJmeterPdfReport +" For run id ==   "+jMeterTestRunVO.getJmeterTestRunId());
						//Set last run status to Jmeter run complete.
						TestRun reportAnalyzed = null;
						// No report: the status moves straight from analyzed to
						// TRUN_STATUS_COMPLETE through the parse session, after the commit above.
						reportAnalyzed = TestRunFactory.findByPrimaryKey(session, 
								jMeterTestRunVO.getJmeterTestRunId());

						DomainValues reportstatusAnalyzed = null;
						reportstatusAnalyzed = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE");
						reportAnalyzed.setStatus(reportstatusAnalyzed);
						reportAnalyzed.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));

						session.update(reportAnalyzed);
						session.flush();
						session.clear();
						// Closed here only in the no-report branch; in the report branch it stays
						// with the report service.
						sessionForReport.close();

					}
				}
			}
			catch (Exception e)
			{
				// Errors while setting the final status are only logged, so the last-run update
				// below still runs.
				LOGGER.printStackTrace(e);
			}
			/*
			 * Update last run status
			 */

			finally
			{
				LOGGER.debug("Before update Lrun status for Jmeter Run id ==   "+jMeterTestRunVO.getJmeterTestRunId());
				// Runs on every path, success or failure, while the session is still open.
				new TestExecutionServiceBeanImpl().checkAndUpdateJmeterLastRunStatus(session,
						userSettings,
						jMeterTestRunVO);
				if (session != null)
				{
					// The session is closed here in all cases, so callers must not reuse it after
					// processing finishes.
					session.close();
				}
			}
		}
	}

	/**
	 * Scores every overall SLA of the run against the TOTAL row of the synthesis report, or
	 * against the TOTAL Apdex score. Each SLA is saved with its result value, deviation,
	 * compliance status and acceptance status. Returns false on any exception, leaving the
	 * remaining SLAs unscored; an empty list is not an error and returns true.
	 */
	public boolean calculateOverallSlaViolation(JMeterTestRunVO jMeterTestRunVO,
			Session session)
	{
		// Overwritten at the end of the try or in the catch, so the method reports only whether an
		// exception occurred.
		boolean isDataInserted = true;

		boolean isMet = false;
		boolean isValueFound = true;


		try
		{
			List<JmeterTestExecOverallSla> overallSlaList = JmeterTestExecOverallSlaFactory.
					getTestExecOverallSlaSummaryList(session, 
							jMeterTestRunVO.getJmeterTestRunId());

			LOGGER.debug("Run Id === " + jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("overallSlaList.size() === " + overallSlaList.size());

			// No overall SLAs defined for the run: nothing is scored, and the method still returns
			// true.
			if (overallSlaList.size() > 0)
			{
				// Fetched once before the loop, since every overall SLA compares against the same
				// TOTAL row. If it is null, every SLA except Apdex becomes not applicable.
				JmeterSynthesisReport jmeterSynthesisReportObj = JmeterSynthesisReportFactory.
						getThroughputMetricDetailsInSummary(session, jMeterTestRunVO.getJmeterTestRunId(), "TOTAL");

				for(int counter = 0; counter < overallSlaList.size(); counter++)
				{
					// Reset for each SLA so a missing value in one SLA does not carry into the
					// next one's status.
					isValueFound = true;
					//perf index --- MEAN

					if (overallSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-MEAN-TEST-TIME"))
					{

						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Overall Performance Index Name === " + overallSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("SLA Value === " + overallSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAverage());

							// The '<' operator means the SLA is met when the actual value is at
							// most the SLA value; for example an average of 820 against an SLA of
							// 800 is not met.
							isMet = isJmeterSlaMet(overallSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAverage(), 
									"<"); //INFO: the sla is met if the average is at most the sla value
							overallSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAverage().doubleValue());
							// Deviation is actual minus SLA, rounded to two decimals through
							// syncdFormat and parsed back; an average of 820 against an SLA of 800
							// gives 20. A negative deviation means the actual value is below the
							// SLA.
							overallSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(jmeterSynthesisReportObj.getAverage()-overallSlaList.get(counter).getSlaValue())));
						}

						else
							isValueFound = false;
					}


					//perf index --- STANDARD DEVIATION
					else if (overallSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-TEST-TIME-STANDARD-DEVIATION"))
					{
						if (jmeterSynthesisReportObj != null)
						{	
							LOGGER.debug("Overall Performance Index Name === " + overallSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("SLA Value === " + overallSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReportStddev());
							// Standard deviation also uses '<': met when the aggregate standard
							// deviation does not exceed the SLA value.
							isMet = isJmeterSlaMet(overallSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReportStddev(), 
									"<");
							// Result value and deviation come from the same aggregate standard
							// deviation that was compared.
							overallSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReportStddev());
							overallSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(jmeterSynthesisReportObj.getAggregateReportStddev()-overallSlaList.get(counter).getSlaValue())));
						}

						else
							isValueFound = false;
					}


					//perf index --- MAXIMUM RESPONSE TIME
					else if (overallSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-MAXIMUM-RESPONSE-TIME"))
					{
						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Overall Performance Index Name === " + overallSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("SLA Value === " + overallSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReportMax());
							// Maximum response time is met when the aggregate maximum is at most
							// the SLA value.
							isMet = isJmeterSlaMet(overallSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReportMax(), 
									"<");
							overallSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReportMax().doubleValue());
							overallSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(jmeterSynthesisReportObj.getAggregateReportMax()-overallSlaList.get(counter).getSlaValue())));

						}

						else
							isValueFound = false;
					}


					//perf index --- 90 PERCENTILE
					else if (overallSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-90-PERCENTILE"))
					{
						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Overall Performance Index Name === " + overallSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("SLA Value === " + overallSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReport90pLine());
							// The 90th-percentile SLA compares the aggregate 90 percent line with
							// '<'.
							isMet = isJmeterSlaMet(overallSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReport90pLine(), 
									"<");
							overallSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReport90pLine().doubleValue());
							overallSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(jmeterSynthesisReportObj.getAggregateReport90pLine()-overallSlaList.get(counter).getSlaValue())));
						}

						else
							isValueFound = false;
					}


					//perf index --- TOTAL ERROR PERCENTAGE
					else if (overallSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-TOTAL-ERROR-P"))
					{
						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Overall Performance Index Name === " + overallSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("SLA Value === " + overallSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReportError90p());
							// The error-percentage SLA reads getAggregateReportError90p and, like
							// the time metrics, passes when the actual value is at most the SLA
							// value.
							isMet = isJmeterSlaMet(overallSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReportError90p(), 
									"<");
							overallSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReportError90p());
							overallSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(jmeterSynthesisReportObj.getAggregateReportError90p()-overallSlaList.get(counter).getSlaValue())));
						}

						else
							isValueFound = false;
					}


					//perf index --- TRANSACTIONS PER SECOND
					else if (overallSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-TRANSACTION-PER-SECOND"))
					{
						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Overall Performance Index Name === " + overallSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("SLA Value === " + overallSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReportRate());
							// Throughput uses '>', so the SLA is met when the rate is at least the
							// SLA value; for example 45.5 against 50 is not met, with deviation
							// -4.5.
							isMet = isJmeterSlaMet(overallSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReportRate(), 
									">");
							overallSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReportRate());
							overallSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(jmeterSynthesisReportObj.getAggregateReportRate()-overallSlaList.get(counter).getSlaValue())));
						}
						else
							isValueFound = false;

					}

					//perf index --- APDEX ANALYSIS
					else if (overallSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-APPLICATION-PERFORMANCE-INDEX"))
					{
						// Apdex SLAs do not use the synthesis report; they read the map filled
						// from ApdexAnalysis.csv, and a null map or a missing TOTAL key marks the
						// SLA not applicable.
						if (jMeterTestRunVO.getJmeterApdexScoreHashMap() != null)
						{
							if (jMeterTestRunVO.getJmeterApdexScoreHashMap().
									containsKey("TOTAL"))
							{
								// The map value is cast to Double; a value of any other type would
								// throw and fail the whole method.
								double actualValue = (Double) jMeterTestRunVO.getJmeterApdexScoreHashMap().get("TOTAL");

								LOGGER.debug("Overall Performance Index Name === " + overallSlaList.get(counter).getPerformanceIndexName());
								LOGGER.debug("Transaction Name found === " + "TOTAL");
								LOGGER.debug("SLA Value === " + overallSlaList.get(counter).getSlaValue());
								LOGGER.debug("Actual Value === " + actualValue);


								// Met when the score is at least the SLA value; for example 0.85
								// against 0.9 is not met, with deviation -0.05.
								isMet = isJmeterSlaMet(overallSlaList.get(counter).getSlaValue(), 
										actualValue, 
										">");

								overallSlaList.get(counter).setResultValue(actualValue);
								overallSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(actualValue-overallSlaList.get(counter).getSlaValue())));
							}

							else
							{
								isValueFound = false;
							}
						}

						else
						{
							LOGGER.debug("jMeterTestRunVO.getJmeterApdexScoreHashMap() === NULL in Overall SLA Apdex Analysis");
							isValueFound = false;
						}
					}






					//Update --- acceptance flag
					if (isValueFound)
					{

						// Only SLAs flagged JMETER-SLA-ACCEPTANCE-CRITERIA-YES get PASS or FAIL;
						// all others still get a compliance status, but their acceptance is NA.
						if(overallSlaList.get(counter).getAcceptanceCriteriaFlag().equals("JMETER-SLA-ACCEPTANCE-CRITERIA-YES"))
						{
							if (isMet)
							{
								overallSlaList.get(counter).setComplianceStatus("JMETER-SLA-COMPLIANT");
								overallSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-PASS");
							}

							else
							{
								overallSlaList.get(counter).setComplianceStatus("JMETER-SLA-NON COMPLIANT");
								overallSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-FAIL");
							}

						}

						else
						{
							if (isMet)
							{
								overallSlaList.get(counter).setComplianceStatus("JMETER-SLA-COMPLIANT");
								overallSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-NA");
							}

							else
							{


								overallSlaList.get(counter).setComplianceStatus("JMETER-SLA-NON COMPLIANT");
								overallSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-NA");
							}
						}
					}

					else
					{
						// No actual value: result and deviation are zeroed and the SLA is marked
						// not applicable, so computeTestSuccessStatusUsingSla never counts it as a
						// failure.
						overallSlaList.get(counter).setResultValue(0.0);
						overallSlaList.get(counter).setComplianceStatus("JMETER-SLA-NOT APPLICABLE");
						overallSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-NA");
						overallSlaList.get(counter).setDeviationP(0.0);	
					}


					// Each SLA is persisted inside the loop within the caller's transaction, so a
					// later rollback also undoes these changes.
					session.persist(overallSlaList.get(counter));


				}

			}
			else
			{
				LOGGER.debug("Overall SLA not set === " + overallSlaList.size());
			}

			// Reached only when no exception occurred, so true means every SLA in the list was
			// scored and persisted.
			isDataInserted=true;

		}//end of try
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			// An exception stops the loop; SLAs already persisted stay in the session until the
			// caller commits or rolls back.
			isDataInserted=false;
		}

		return isDataInserted;
	}//end of method calculateOverallSlaViolation

	/**
	 * Formats a value with the shared two-decimal formatter while holding its lock. For example
	 * 123.456 gives "123.46", 20.0 gives "20" and -4.5 gives "-4.5"; callers parse the text back
	 * to a double.
	 */
	public String syncdFormat(Double originalValue)
	{
		// Locks on the formatter itself, so concurrent callers using this instance take turns on
		// the non-thread-safe DecimalFormat.
		synchronized (df)
		{
			return df.format(originalValue);
		}
	}

	/**
	 * Same scoring as the overall method, but for each SLA it looks up the synthesis row and the
	 * Apdex score by that SLA's business transaction name, so each SLA can match a different row
	 * or none. Returns false on any exception and true otherwise, including when the list is
	 * empty.
	 */
	public boolean calculateTransactionSlaViolation(JMeterTestRunVO jMeterTestRunVO,
			Session session)
	{
		boolean isDataInserted = true;

		boolean isMet = false;
		boolean isValueFound = true;


		try
		{
			List<JmeterTestExecTxnSla> txnSlaList = JmeterTestExecTxnSlaFactory.
					getTestExecTxnSlaSummaryList(	session, 
							jMeterTestRunVO.getJmeterTestRunId());

			LOGGER.debug("Run Id === " + jMeterTestRunVO.getJmeterTestRunId());
			LOGGER.debug("txnSlaList.size() === " + txnSlaList.size());

			if (txnSlaList.size() > 0)
			{

				for(int counter = 0; counter < txnSlaList.size(); counter++)
				{
					isValueFound = true;

					// Queried inside the loop because each SLA may name a different transaction; a
					// name with no row gives null and makes that SLA not applicable.
					JmeterSynthesisReport jmeterSynthesisReportObj = JmeterSynthesisReportFactory.
							getThroughputMetricDetailsInSummary(session, 
									jMeterTestRunVO.getJmeterTestRunId(), 
									txnSlaList.get(counter).getBusinessTransactionName());

					//perf index --- MEAN

					if (txnSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-MEAN-TEST-TIME"))
					{

						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Transaction Performance Index Name === " + txnSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("Business Transaction Name === " + txnSlaList.get(counter).getBusinessTransactionName());
							LOGGER.debug("SLA Value === " + txnSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAverage());

							// Mean response time of this transaction is met when it is at most the
							// SLA value; for example 1.2 against 1.5 is met, with deviation -0.3.
							isMet = isJmeterSlaMet(txnSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAverage(), 
									"<");
							txnSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAverage().doubleValue());
							txnSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(((jmeterSynthesisReportObj.getAverage()-txnSlaList.get(counter).getSlaValue())))));

						}

						else
							isValueFound = false;
					}


					//perf index --- STANDARD DEVIATION
					else if (txnSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-TEST-TIME-STANDARD-DEVIATION"))
					{
						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Transaction Performance Index Name === " + txnSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("Business Transaction Name === " + txnSlaList.get(counter).getBusinessTransactionName());
							LOGGER.debug("SLA Value === " + txnSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReportStddev());

							// Per-transaction standard deviation, compared with '<' against this
							// SLA's value.
							isMet = isJmeterSlaMet(txnSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReportStddev(), 
									"<");
							txnSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReportStddev());
							txnSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(((jmeterSynthesisReportObj.getAggregateReportStddev()-txnSlaList.get(counter).getSlaValue())))));

						}

						else
							isValueFound = false;
					}


					//perf index --- MAXIMUM RESPONSE TIME
					else if (txnSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-MAXIMUM-RESPONSE-TIME"))
					{
						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Transaction Performance Index Name === " + txnSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("Business Transaction Name === " + txnSlaList.get(counter).getBusinessTransactionName());
							LOGGER.debug("SLA Value === " + txnSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReportMax());

							// Per-transaction maximum, met when it does not exceed the SLA value.
							isMet = isJmeterSlaMet(txnSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReportMax(), 
									"<");
							txnSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReportMax().doubleValue());
							txnSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(((jmeterSynthesisReportObj.getAggregateReportMax()-txnSlaList.get(counter).getSlaValue())))));

						}

						else
							isValueFound = false;
					}


					//perf index --- 90 PERCENTILE
					else if (txnSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-90-PERCENTILE"))
					{
						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Transaction Performance Index Name === " + txnSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("Business Transaction Name === " + txnSlaList.get(counter).getBusinessTransactionName());
							LOGGER.debug("SLA Value === " + txnSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReport90pLine());

							// Per-transaction 90 percent line, compared with '<'.
							isMet = isJmeterSlaMet(txnSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReport90pLine(), 
									"<");
							txnSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReport90pLine().doubleValue());
							txnSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(((jmeterSynthesisReportObj.getAggregateReport90pLine()-txnSlaList.get(counter).getSlaValue())))));

						}

						else
							isValueFound = false;
					}


					//perf index --- TOTAL ERROR PERCENTAGE
					else if (txnSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-TOTAL-ERROR-P"))
					{
						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Transaction Performance Index Name === " + txnSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("Business Transaction Name === " + txnSlaList.get(counter).getBusinessTransactionName());
							LOGGER.debug("SLA Value === " + txnSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReportError90p());

							// Per-transaction error figure from getAggregateReportError90p, met
							// when at most the SLA value.
							isMet = isJmeterSlaMet(txnSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReportError90p(), 
									"<");
							txnSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReportError90p());
							txnSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(((jmeterSynthesisReportObj.getAggregateReportError90p()-txnSlaList.get(counter).getSlaValue())))));

						}

						else
							isValueFound = false;
					}


					//perf index --- TRANSACTIONS PER SECOND
					else if (txnSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-TRANSACTION-PER-SECOND"))
					{
						if (jmeterSynthesisReportObj != null)
						{
							LOGGER.debug("Transaction Performance Index Name === " + txnSlaList.get(counter).getPerformanceIndexName());
							LOGGER.debug("Business Transaction Name === " + txnSlaList.get(counter).getBusinessTransactionName());
							LOGGER.debug("SLA Value === " + txnSlaList.get(counter).getSlaValue());
							LOGGER.debug("Actual Value === " + jmeterSynthesisReportObj.getAggregateReportRate());

							// Per-transaction rate uses '>': met when at least the SLA value.
							isMet = isJmeterSlaMet(txnSlaList.get(counter).getSlaValue(), 
									jmeterSynthesisReportObj.getAggregateReportRate(), 
									">");
							txnSlaList.get(counter).setResultValue(jmeterSynthesisReportObj.getAggregateReportRate());
							txnSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(((jmeterSynthesisReportObj.getAggregateReportRate()-txnSlaList.get(counter).getSlaValue())))));

						}
						else
							isValueFound = false;

					}

					//perf index --- APDEX ANALYSIS
					else if (txnSlaList.get(counter).getPerformanceIndexName().
							equals("JMETER-APPLICATION-PERFORMANCE-INDEX"))
					{
						if (jMeterTestRunVO.getJmeterApdexScoreHashMap() != null)
						{
							// The Apdex score is looked up by the business transaction name, so a
							// transaction absent from ApdexAnalysis.csv makes this SLA not
							// applicable.
							if (jMeterTestRunVO.getJmeterApdexScoreHashMap().
									containsKey(txnSlaList.get(counter).getBusinessTransactionName()))
							{
								double actualValue = (Double) jMeterTestRunVO.getJmeterApdexScoreHashMap().get(txnSlaList.get(counter).getBusinessTransactionName());
								LOGGER.debug("Transaction Performance Index Name === " + txnSlaList.get(counter).getPerformanceIndexName());
								LOGGER.debug("Transaction Name found === " + txnSlaList.get(counter).getBusinessTransactionName());
								LOGGER.debug("SLA Value === " + txnSlaList.get(counter).getSlaValue());
								LOGGER.debug("Actual Value === " + actualValue);


								// Apdex for a transaction uses '>', the same direction as the
								// overall Apdex SLA.
								isMet = isJmeterSlaMet(txnSlaList.get(counter).getSlaValue(), 
										actualValue, 
										">");

								txnSlaList.get(counter).setResultValue(actualValue);
								txnSlaList.get(counter).setDeviationP(Double.parseDouble(syncdFormat(actualValue-txnSlaList.get(counter).getSlaValue())));
							}

							else
							{
								isValueFound = false;
							}
						}

						else
						{
							LOGGER.debug("jMeterTestRunVO.getJmeterApdexScoreHashMap() === NULL in Txn SLA Apdex Analysis");
							isValueFound = false;
						}
					}



					//Update --- acceptance flag
					if (isValueFound)
					{
						LOGGER.debug("IN Txn SLA 1 === " + txnSlaList.get(counter).getBusinessTransactionName());
						LOGGER.debug("IN Txn SLA 2 === " + txnSlaList.get(counter).getPerformanceIndexName());
						LOGGER.debug("IN Txn SLA 3 === |" + txnSlaList.get(counter).getAcceptanceCriteriaFlag() + "|");
						// Looks up the domain value only to include it in this log line; the
						// comparison below uses the plain string.
						LOGGER.debug("IN Txn SLA 4 === |" +  DomainValuesFactory.findByDomainId(session, "JMETER-SLA-ACCEPTANCE-CRITERIA-YES") + "|");


						// Same acceptance rule as the overall SLAs: PASS or FAIL only for
						// acceptance criteria, NA for everything else.
						if (txnSlaList.get(counter).getAcceptanceCriteriaFlag().
								equals("JMETER-SLA-ACCEPTANCE-CRITERIA-YES"))

						{
							LOGGER.debug("IN Txn SLA if === " + txnSlaList.get(counter).getAcceptanceCriteriaFlag());
							if (isMet)
							{
								txnSlaList.get(counter).setComplianceStatus("JMETER-SLA-COMPLIANT");
								txnSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-PASS");
							}

							else
							{
								txnSlaList.get(counter).setComplianceStatus("JMETER-SLA-NON COMPLIANT");
								txnSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-FAIL");
							}

						}

						else
						{
							LOGGER.debug("IN Overall SLA - else === " + txnSlaList.get(counter).getAcceptanceCriteriaFlag());
							if (isMet)
							{
								txnSlaList.get(counter).setComplianceStatus("JMETER-SLA-COMPLIANT");
								txnSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-NA");
							}

							else
							{


								txnSlaList.get(counter).setComplianceStatus("JMETER-SLA-NON COMPLIANT");
								txnSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-NA");
							}
						}
					}//end of if 

					else
					{
						// No row or score for this transaction: result and deviation are zeroed
						// and the SLA is marked not applicable.
						txnSlaList.get(counter).setResultValue(0.0);
						txnSlaList.get(counter).setComplianceStatus("JMETER-SLA-NOT APPLICABLE");
						txnSlaList.get(counter).setAcceptanceStatus("JMETER-SLA-ACCEPTANCE-NA");
						txnSlaList.get(counter).setDeviationP(0.0);	
					}

					// Persisted per SLA in the caller's transaction, like the overall SLAs.
					session.persist(txnSlaList.get(counter));


				}

			}
			else
			{
				LOGGER.debug("Transaction SLA not set === " + txnSlaList.size());
			}

			isDataInserted=true;

		}//end of try
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			isDataInserted=false;
		}

		return isDataInserted;
	}//end of method calculateTransactionSlaViolation





	/**
	 * Decides pass or fail for the run from the SLAs already scored: the run fails if any SLA
	 * flagged as an acceptance criterion is NON COMPLIANT, at overall or at transaction level.
	 * Not-applicable and non-criterion SLAs never fail it, and a run with no SLAs passes. The
	 * result is written only while the config flag is still JMETER-RUN-SUCCESS-PENDING.
	 */
	public boolean computeTestSuccessStatusUsingSla(JMeterTestRunVO jMeterTestRunVO,
			Session session)
	{
		boolean isDataInserted = true;

		// Assumed passed until a failing acceptance-criterion SLA is found.
		boolean isTestPassed = true;


		try
		{
			// Reads both SLA lists for the run through the same session that the two scoring
			// methods persisted to.
			List<JmeterTestExecOverallSla> overallSlaList = JmeterTestExecOverallSlaFactory.
					getTestExecOverallSlaSummaryList(	session, 
							jMeterTestRunVO.getJmeterTestRunId());

			LOGGER.debug("overallSlaList.size() === " + overallSlaList.size());


			List<JmeterTestExecTxnSla> txnSlaList = JmeterTestExecTxnSlaFactory.
					getTestExecTxnSlaSummaryList(	session, 
							jMeterTestRunVO.getJmeterTestRunId());

			LOGGER.debug("txnSlaList.size() === " + txnSlaList.size());


			if (overallSlaList.size() > 0)
			{
				for(int counter = 0; counter < overallSlaList.size(); counter++)
				{
					//A failed SLA that is an acceptance criterion fails the test
					if (overallSlaList.get(counter).getAcceptanceCriteriaFlag().
							equals("JMETER-SLA-ACCEPTANCE-CRITERIA-YES") && 
							overallSlaList.get(counter).getComplianceStatus().
							equals("JMETER-SLA-NON COMPLIANT"))
					{
						isTestPassed = false;
					}
				} //end of for
			}



			// The transaction SLAs are only checked when the overall ones have not already failed
			// the run.
			if (txnSlaList.size() > 0 && isTestPassed)
			{
				for(int counter = 0; counter < txnSlaList.size(); counter++)
				{
					//A failed SLA that is an acceptance criterion fails the test
					if (txnSlaList.get(counter).getAcceptanceCriteriaFlag().
							equals("JMETER-SLA-ACCEPTANCE-CRITERIA-YES") && 
							txnSlaList.get(counter).getComplianceStatus().
							equals("JMETER-SLA-NON COMPLIANT"))
					{
						isTestPassed = false;
					}
				} //end of for
			} //end of txn sla



			LOGGER.debug("isTestPassed === " + isTestPassed);

			//Update JmeterRunConfig
			JmeterRunConfig jmeterRunConfig = null;

			// The run id is passed as a string to this lookup.
			jmeterRunConfig = JmeterRunConfigFactory.getTestRunDetailsInShowResult(	session, 
					jMeterTestRunVO.getJmeterTestRunId().toString());

			// Compared ignoring case; any other flag value leaves the config untouched, so a PASS
			// or FAIL that is already set is not overwritten.
			if (jmeterRunConfig.getJmeterRunSuccessFlag().
					equalsIgnoreCase("JMETER-RUN-SUCCESS-PENDING"))
			{
				if (isTestPassed)
				{
					jmeterRunConfig.setJmeterRunSuccessFlag("JMETER-RUN-SUCCESS-PASS");
				}

				else
				{
					jmeterRunConfig.setJmeterRunSuccessFlag("JMETER-RUN-SUCCESS-FAIL");
				}



				session.update(jmeterRunConfig);

				// Flushes the new success flag within the open transaction; it is committed or
				// rolled back with the rest of the run's data.
				session.flush();

			}


			// True means only that no exception occurred; the pass or fail verdict is carried by
			// the config flag, not by this return value.
			isDataInserted=true;

		}//end of try
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			isDataInserted=false;
		}

		return isDataInserted;
	}//end of method computeTestSuccessStatusUsingSla




	/**
	 * Actual SLA Operator SLA value
	 * e.g. 8.1 < 9.9
	 * 
	 * @param slaValue
	 * @param actualValue
	 * @param operator "<" means actual value at most the SLA value, ">" at least
	 * @return whether the SLA is met
	 */
	private boolean isJmeterSlaMet(double slaValue, 
			double actualValue, 
			String operator)
	{
		LOGGER.debug("slaValue === " + slaValue);
		LOGGER.debug("actualValue === " + actualValue);
		LOGGER.debug("operator === " + operator);
		LOGGER.debug(actualValue+ operator+ slaValue);

		try
		{
			// Both comparisons include equality, so an actual value equal to the SLA value meets
			// the SLA; for example actual 9.9, SLA 9.9 and '<' returns true.
			if (operator.equals("<"))
			{
				LOGGER.debug("actualValue <= slaValue = " + (actualValue <= slaValue));
				return (actualValue <= slaValue);

			}

			else if (operator.equals(">"))
			{
				LOGGER.debug("actualValue >= slaValue = " + (actualValue >= slaValue));
				// For example actual 50 with SLA 50 and '>' also returns true, while 49.99 returns
				// false.
				return (actualValue >= slaValue);
			}


			else
			{
				// Any other operator string counts as not met.
				LOGGER.debug("ERROR : Unrecognized operator.");
				return false;
			}//end of operator if-else


		}//end of try
		catch (Exception e)
		{
			// A null operator throws on the first equals call and is also reported as not met.
			LOGGER.printStackTrace(e);
			return false;
		}
	}//end of method
}
