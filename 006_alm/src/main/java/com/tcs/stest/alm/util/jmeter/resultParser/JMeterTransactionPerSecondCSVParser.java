/*
 * Reads a transactions-per-second CSV export and saves its rows as Hibernate entities linked to a
 * TestRun that carries only the run id. Column 0 of each line is a time of day in HH:mm:ss.S form.
 * JmeterResultUtils.calculateDiffInMillis turns it into seconds elapsed since the first data line,
 * counting a day each time that first time reappears. Parse flag 0 saves one record per non-first
 * column, with the " (success)" or " (failure)" label suffix becoming an S or F flag. Flag 1 saves
 * one totals record of successful and failed counts per line. Inserts are flushed and cleared
 * every 100 and again at the end.
 */
package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTotalsImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxn;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxnImpl;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.util.StestLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.hibernate.Session;

/**
 * This class is responsible to parse TransactionPerSecondOverall.csv
 *
 */
public class JMeterTransactionPerSecondCSVParser {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * This function parser TransactionPerSecondOverall.csv.
     * 
     * @param jMeterTestRunVO
     * @param session
     * @return boolean
     */

    public static boolean insertJMeterTransactionPerSecondCSV(JMeterTestRunVO jMeterTestRunVO, Session session) {
        BufferedReader fileReader = null;
        int noOfColumnsInJmeterTransactionPerSecondCSV = 0;
        String line = null;
        boolean isFirstLine = true;
        String[] tokens;
        String[] transactionListInHeader = null;
        int insertBatchCounter = 0;
        // Together with minTimeStr and dayCount, this tracks the first data line's time and how
        // many times that time has been seen again.
        boolean isMinTimeChecked = false;
        String minTimeStr = null;
        // Starts at -1 because the first data line always matches its own time and raises the
        // count to 0.
        long dayCount = -1L;
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        final String JMETER_RESULT_LOG_TIME_FORMAT = "HH:mm:ss.S";
        long diffInTimeInMillis;

        try {
            jMeterTestRunVO.setJmeterTestResultFileLocation(jMeterTestRunVO
                    .getJmeterTestResultFolderLocation() + jMeterTestRunVO.getJmeterTestResultFilename());
            LOGGER.debug("TransactionsPerSecondOverall.csv === "
                    + jMeterTestRunVO.getJmeterTestResultFileLocation());
            fileReader = new BufferedReader(new FileReader(jMeterTestRunVO
                    .getJmeterTestResultFileLocation()));
            TestRun testRun = new TestRunImpl();
            testRun.setId(jMeterTestRunVO.getJmeterTestRunId());
            while ((line = fileReader.readLine()) != null) {
                if (isFirstLine) {
                    transactionListInHeader = line.split(",");
                    noOfColumnsInJmeterTransactionPerSecondCSV = transactionListInHeader.length;
                    isFirstLine = false;
                    continue;
                }

                tokens = line.split(",", noOfColumnsInJmeterTransactionPerSecondCSV);

                // The first data line's time becomes the reference from which every elapsed value
                // is measured.
                if (!isMinTimeChecked) {
                    minTimeStr = tokens[0];
                    isMinTimeChecked = true;
                }
                // A line whose time equals the reference again is counted as one more day. E.g.
                // with a reference of 23:00:00.0, a later line at 23:00:00.0 raises dayCount to 1,
                // adding 86400 seconds.
                if (minTimeStr != null && minTimeStr.equals(tokens[0])) {
                    dayCount = dayCount + 1l;
                }

                diffInTimeInMillis = JmeterResultUtils.calculateDiffInMillis(minTimeStr, tokens[0],
                        JMETER_RESULT_LOG_TIME_FORMAT, dayCount);

                if (jMeterTestRunVO.getJmeterParseFlag() == 0) {
                    for (int tokenCounter = 1; tokenCounter < noOfColumnsInJmeterTransactionPerSecondCSV; tokenCounter++) {

                        JmeterTxnsPerSecTxn jmeterTxnsPerSecTxn = new JmeterTxnsPerSecTxnImpl();

                        jmeterTxnsPerSecTxn.setElapsedTime(diffInTimeInMillis);
                        // A label with neither suffix leaves both the sampler label and the exec
                        // flag unset.
                        if (transactionListInHeader != null && transactionListInHeader[tokenCounter].contains(" (success)")) {
                            jmeterTxnsPerSecTxn
                                    .setSamplerLabel(transactionListInHeader[tokenCounter]
                                            .replace(" (success)", ""));
                            jmeterTxnsPerSecTxn.setExecFlag('S');
                        } else if (transactionListInHeader != null && transactionListInHeader[tokenCounter].contains(" (failure)")) {
                            jmeterTxnsPerSecTxn
                                    .setSamplerLabel(transactionListInHeader[tokenCounter]
                                            .replace(" (failure)", ""));
                            jmeterTxnsPerSecTxn.setExecFlag('F');
                        }
                        jmeterTxnsPerSecTxn.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);

                        // An empty cell counts as zero transactions.
                        if (!(tokens[tokenCounter].isEmpty())) {
                            jmeterTxnsPerSecTxn.setNumberOfTransactions(Double
                                    .parseDouble(df.format(new Double(tokens[tokenCounter]))));
                        } else {
                            jmeterTxnsPerSecTxn.setNumberOfTransactions(0d);
                        }
                        jmeterTxnsPerSecTxn.setTestRun(testRun);

                        // Every 100 persists the session is flushed and cleared so it does not
                        // hold the whole file in memory.
                        session.persist(jmeterTxnsPerSecTxn);
                        insertBatchCounter++;
                        if (insertBatchCounter % 100 == 0) {
                            session.flush();
                            session.clear();
                        }
                    }
                }
                // Flags 0 and 1 are tested independently, so any other value saves nothing while
                // the file is still read.
                if (jMeterTestRunVO.getJmeterParseFlag() == 1) {
                    JmeterTxnsPerSecTotals jmeterTxnsPerSecTotals = new JmeterTxnsPerSecTotalsImpl();

                    jmeterTxnsPerSecTotals.setElapsedTime(diffInTimeInMillis);

                    jmeterTxnsPerSecTotals.setDeleteFlag(Constants.JMETER_DELETE_FLAG_NO);

                    // Successful counts come from column 2 and failed counts from column 1, so the
                    // totals export needs at least three columns in that order.
                    if (!(tokens[2].isEmpty())) {
                        jmeterTxnsPerSecTotals.setNumberOfSuccessfulTransactions(Double
                                .parseDouble(df.format(new Double(tokens[2]))));
                    } else {
                        jmeterTxnsPerSecTotals.setNumberOfSuccessfulTransactions(0d);
                    }

                    if (!(tokens[1].isEmpty())) {
                        jmeterTxnsPerSecTotals.setNumberOfFailureTransactions(Double
                                .parseDouble(df.format(new Double(tokens[1]))));
                    } else {
                        jmeterTxnsPerSecTotals.setNumberOfFailureTransactions(0d);
                    }

                    jmeterTxnsPerSecTotals.setTestRun(testRun);

                    session.persist(jmeterTxnsPerSecTotals);
                    insertBatchCounter++;
                    if (insertBatchCounter % 100 == 0) {
                        session.flush();
                        session.clear();
                    }
                }

            }
            // Reached only after every line is read; the finally block then flushes the remaining
            // partial batch.
            return true;

        } catch (Exception e) {
            // Any failure, including a missing file or a bad number, is logged and returns false.
            LOGGER.printStackTrace(e);
            return false;
        } finally {
            try {
                tokens = null;
                transactionListInHeader = null;
                line = null;

                // Flushes whatever was persisted since the last batch of 100, and this also
                // happens after an exception.
                if (session != null) {
                    session.flush();
                    session.clear();
                }
                if (fileReader != null) {
                    fileReader.close();
                    fileReader = null;
                }
            } catch (IOException e) {
                LOGGER.printStackTrace(e);
            }
        }

    }

}
