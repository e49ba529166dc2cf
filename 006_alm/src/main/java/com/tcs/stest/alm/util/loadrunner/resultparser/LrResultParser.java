/*
 * Runs as a background thread that loads one LoadRunner result folder into the database and then
 * sets the matching test run's status. It first reads the duration from summary.html to pick the
 * time format that the spreadsheet parsers use. It then calls each report parser in a fixed order,
 * and all of them share this object's value object and Hibernate session inside one transaction.
 * Each parser runs only if every earlier one returned true, so the first failure skips the rest.
 * Afterwards the run's status is set to a completion or error domain value, the test case's
 * last-run status is updated, and the session is closed.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.service.TestExecutionServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerAnalysisSummary;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.sql.Timestamp;
import java.text.DecimalFormat;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Thread class to parse and persist loadrunner data into the corresponding DB 
 * table
 * 
 */
public class LrResultParser extends Thread {

	private static final StestLogger LOGGER = StestLogger.getLogger(LrResultParser.class.getName());
	
	/**
	 * The value object is changed as the run proceeds: its date format is set once from
	 * summary.html, and its result filename is overwritten before each parser call, because the
	 * parsers read the current file name from it.
	 */
	private LoadRunnerTestExecVO loadRunnerTestExecVO = null;
	/**
	 * Once constructed, this object owns the session: processLrTestRunData closes it in its last
	 * step, so whoever passed it in cannot use it afterwards.
	 */
	private Session session = null;		
	private UserSettings userSettings = null;
	/**
	 * Counts the parser steps that were attempted, including one that returned false; it is reset
	 * at the start of each processLrTestRunData call and is only logged. With a factor of 1 and a
	 * failure at report1.xls, it stays at 2 for the rest of the run.
	 */
	private int parseCompletionCounter = 0;
	private int parseCompletionFactor = 1;
	private DecimalFormat df = new DecimalFormat("#.##");
	
    /**
     * 
     * Constructor of the Class LrResultParser
     * 
     */
	public LrResultParser(LoadRunnerTestExecVO loadRunnerTestExecVO, Session session, UserSettings usrSettings){
		
		// Only stores the references; no file is read and no transaction is begun until run
		// executes.
		this.loadRunnerTestExecVO = loadRunnerTestExecVO;
		this.session = session;	
		this.userSettings = usrSettings;
		
	}	
	
	public void run(){
				
		// When the thread is started with start(), this runs on the new thread; calling run()
		// directly does the whole parse and status update on the caller's thread instead.
		processLrTestRunData();
		
	}
	
    /**
     * 
     * Method to parse loadrunner excel files and insert data into 
     * corresponding tables in the DB
     * 
     */
	public void processLrTestRunData(){
		
		boolean isDataInserted = true;		
		// One transaction covers every parser's inserts, so a failure anywhere lets the finally
		// block roll back the rows that earlier parsers wrote; the parsers' periodic flushes send
		// SQL but do not commit it.
		Transaction transaction = session.beginTransaction();
		ALMStatusVO lrALMStatusVO = new ALMStatusVO();
		parseCompletionCounter = 0;
		
		try {				
			
			/**
			 * Read the test duration from summary.html to choose the time format of the excel reports.
			 */	
			loadRunnerTestExecVO.setLrTestResultFilename("summary.html");
			// The path is built by plain string concatenation, so the folder location must already
			// end with a file separator.
			loadRunnerTestExecVO.setLrTestResultFileLocation(loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
			LOGGER.debug("LoadRunner HTML File :  summary.html === " + loadRunnerTestExecVO.getLrTestResultFileLocation());
				
			// Any exception from the path check or the HTML parsing jumps to the catch below,
			// which skips all parsers and marks the run as failed.
			StestUtilities.checkIfValidPath(loadRunnerTestExecVO.getLrTestResultFileLocation());				
			LrHtmlParser loadRunnerHtmlParser = new LrHtmlParser(new File(loadRunnerTestExecVO.getLrTestResultFileLocation()));
			LoadRunnerAnalysisSummary analysisSummary = loadRunnerHtmlParser.getAnalysisSummary();
				
			LOGGER.debug("Analysis Summary Duration Text === " + analysisSummary.getDuration());
			// A duration containing "hour", such as "1 hour 5 minutes", selects HH:mm, and any
			// other non-null text selects mm:ss. When the duration is null, the format already on
			// the value object is left as it is.
			if (analysisSummary.getDuration() != null) {
				if (analysisSummary.getDuration().indexOf("hour") == -1) {
					loadRunnerTestExecVO.setLrDateFormat("mm:ss");
				} 
				else if(analysisSummary.getDuration().indexOf("hour") != -1) {					
					loadRunnerTestExecVO.setLrDateFormat("HH:mm");
				} else {
					LOGGER.debug("Error : Analysis Summary Duration Text ===  Invalid Format");
				}
			} else {
				LOGGER.debug("Error : Analysis Summary Duration Text ===  null");
			}	
			
			/**
			 * Insert data from report0.xls file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				// Each step sets the filename before calling its parser, because the parser builds
				// its own path from the folder location and this filename.
				loadRunnerTestExecVO.setLrTestResultFilename("report0.xls");
				LOGGER.debug("report0.xls location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				// A false return makes every later block skip its parser, since each one checks
				// isDataInserted first.
				isDataInserted = LrRunningUserExcelParser.insertLrRunningUserExcelData(loadRunnerTestExecVO,session);
				LOGGER.debug("report0.xls === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);
			
			/**
			 * Insert data from report1.xls file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				loadRunnerTestExecVO.setLrTestResultFilename("report1.xls");
				LOGGER.debug("report1.xls location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				isDataInserted = LrHitsPerSecondExcelParser.insertLrHitsPerSecondExcelData(loadRunnerTestExecVO,session);
				LOGGER.debug("report1.xls === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);
				
			/**
			 * Insert data from report3.xls file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				loadRunnerTestExecVO.setLrTestResultFilename("report3.xls");
				LOGGER.debug("report3.xls location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				isDataInserted = LrAvgTransactionResponseTimeExcelParser.insertLrAvgTransactionResponseTimeExcelData(loadRunnerTestExecVO,session);
				LOGGER.debug("report3.xls === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);
			
			/**
			 * Insert data from report4.xls file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				loadRunnerTestExecVO.setLrTestResultFilename("report4.xls");
				LOGGER.debug("report4.xls location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				isDataInserted = LrTransactionResponseTimeDistributionExcelParser.insertLrTransactionResponseTimeDistributionExcelData(loadRunnerTestExecVO,session);
				LOGGER.debug("report4.xls === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);
				
			/**
			 * Insert data from report5.xls file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				loadRunnerTestExecVO.setLrTestResultFilename("report5.xls");
				LOGGER.debug("report5.xls location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				isDataInserted = LrThroughputExcelParser.insertLrThroughputExcelData(loadRunnerTestExecVO,session);
				LOGGER.debug("report5.xls === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);
				
			/**
			 * Insert data from report6.xls file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				loadRunnerTestExecVO.setLrTestResultFilename("report6.xls");
				LOGGER.debug("report6.xls location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				isDataInserted = LrTransactionResponseTimeUnderLoadExcelParser.insertLrTransactionResponseTimeUnderLoadExcelData(loadRunnerTestExecVO,session);
				LOGGER.debug("report6.xls === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);
				
			/**
			 * Insert data from report7.xls file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				loadRunnerTestExecVO.setLrTestResultFilename("report7.xls");
				LOGGER.debug("report7.xls location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				isDataInserted = LrTransactionPerSecondExcelParser.insertLrTransactionPerSecondExcelData(loadRunnerTestExecVO,session);
				LOGGER.debug("report7.xls === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);
				
			/**
			 * Insert data from report8.xls file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				loadRunnerTestExecVO.setLrTestResultFilename("report8.xls");
				LOGGER.debug("report8.xls location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				isDataInserted = LrTotalTransactionPerSecondExcelParser.insertLrTotalTransactionPerSecondExcelData(loadRunnerTestExecVO,session);
				LOGGER.debug("report8.xls === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);
				
			/**
			 * Insert data from report9.xls file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				loadRunnerTestExecVO.setLrTestResultFilename("report9.xls");
				LOGGER.debug("report9.xls location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				isDataInserted = LrTransactionResponseTimePercentileExcelParser.insertLrTransactionResponseTimePercentileExcelData(loadRunnerTestExecVO,session);
				LOGGER.debug("report9.xls === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);
			
			/**
			 * Insert data from summary.html file into the corresponding tables.
			 */	
			if (isDataInserted) {
					
				// summary.html is read a second time here and handed to insertLrHtmlData together
				// with the user settings; this runs last, after all spreadsheet data is in the
				// session.
				loadRunnerTestExecVO.setLrTestResultFilename("summary.html");
				LOGGER.debug("summary.html location === " + loadRunnerTestExecVO.getLrTestResultFolderLocation() + loadRunnerTestExecVO.getLrTestResultFilename());
				isDataInserted = LrHtmlParser.insertLrHtmlData(loadRunnerTestExecVO,session,userSettings);
				LOGGER.debug("summary.html === "+isDataInserted);
				parseCompletionCounter += parseCompletionFactor;			
			}
			LOGGER.debug("In LoadRunner Collatation For Run Id : " + loadRunnerTestExecVO.getLrTestRunId() + " ), Collation Completion Count  === " + parseCompletionCounter);				
		} 		
		catch (Exception e) {
			// An exception anywhere in the chain is handled the same way as a parser returning
			// false.
			isDataInserted = false;
			LOGGER.printStackTrace(e);			
		} 
		finally {
		
			// If any call in this block throws, the inner catch only logs it and the status change
			// is lost, but the last-run update and the session close below still run.
			try{
				
				if (!isDataInserted) {		
					// The rollback comes first, and then the run's error status is written and
					// committed in a new transaction of its own.
					transaction.rollback();		
					// Clearing evicts the entities the parsers saved, so the new transaction
					// starts from an empty session and does not carry them over.
					session.clear();
					transaction = session.beginTransaction();
					TestRun runError = TestRunFactory.findByPrimaryKey(session, loadRunnerTestExecVO.getLrTestRunId());
					DomainValues statusError = DomainValuesFactory.findByDomainId(session, "LR-ERROR");
					runError.setStatus(statusError);
					runError.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					session.update(runError); 				
					transaction.commit();
					LOGGER.debug("LoadRunner parse data is rolled back. (Status = " + statusError.getDomainValue() + " )" );
				}
				else {
					// On success, the transaction that holds the parsed rows is committed together
					// with the completed status and end date, so the data and the status are
					// written at the same time.
					TestRun runAnalyzed = TestRunFactory.findByPrimaryKey(session, loadRunnerTestExecVO.getLrTestRunId());
					DomainValues statusAnalyzed = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE");
					runAnalyzed.setStatus(statusAnalyzed);
					runAnalyzed.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					runAnalyzed.setEndDate(new Timestamp(System.currentTimeMillis()));
					session.update(runAnalyzed); 	
					transaction.commit();
					LOGGER.debug("LoadRunner parse data is completed.");
				}			
				session.flush();
				
			} catch (Exception e) {			
				LOGGER.printStackTrace(e);			
			}
			finally {
				LOGGER.debug("Before Update Last Run Status of the Testcase");
				// Runs whether or not the status update succeeded, using the same session before
				// it is closed; its result is only logged.
				lrALMStatusVO = new TestExecutionServiceBeanImpl().checkAndUpdateLrLastRunStatus(session, userSettings, loadRunnerTestExecVO);
				LOGGER.debug("Update Last Run Status of the Testcase Status(collateLrTest) === " +lrALMStatusVO.getSuccess());
					
				if (session != null) {
					session.close();
				}	
			}	
		}	
		
	}
	
}
