/*
 * Loads a LoadRunner average transaction response time export from an .xls workbook and saves one
 * LrAvgTxnRespTime entity per data cell through the given Hibernate session. Row 0 of the first
 * sheet supplies transaction names from column 1 onward. In each later row, column 0 sets the
 * relative time for the cells to its right. Each saved entity is linked to the test run by id and
 * marked with the no-delete flag. The method returns false on null input or any exception, and
 * true otherwise.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAvgTxnRespTime;
import com.tcs.stest.alm.entity.texec.loadrunner.LrAvgTxnRespTimeImpl;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.util.StestLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Time;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Session;

public class LrAvgTransactionResponseTimeExcelParser {

    private static final StestLogger LOGGER = StestLogger   .getLogger(LrAvgTransactionResponseTimeExcelParser.class
                                                                    .getName());

    /**
     * Preconditions: the folder location must end with a path separator, because it is joined to
     * the file name directly. The configured date format should be "mm:ss" or "HH:mm" so that time
     * cells can be padded to hh:mm:ss. This method flushes and clears the session but does not
     * open, commit or close it.
     */
    public static boolean insertLrAvgTransactionResponseTimeExcelData(LoadRunnerTestExecVO lrTestRunVO,
                                                                      Session session) {

        LrAvgTxnRespTime lrAvgTransactionResponseTime = null;
        DecimalFormat df = new DecimalFormat( "#.##");
        int insertBatchCounter = 0;
        boolean isDataInserted  = true;

        File loadRunnerFileName = null;
        String relativeTime = null;
        DateFormat dateFormat = null;
        Time date = null;
        HSSFWorkbook workbook = null;
        HSSFSheet sheet = null;
        HSSFRow row = null;
        HSSFCell cell = null;
        InputStream excelFileToRead = null;
        ArrayList<String> tokens = null;
        Iterator rows = null;
        Iterator cells = null;

        try {

            if (session == null) {
                LOGGER.debug("Input parameter NULL in LrAvgTransactionResponseTimeExcelParser class.");
                isDataInserted  = false;
            } else if (lrTestRunVO == null) {
                LOGGER.debug("Input parameter NULL in LrAvgTransactionResponseTimeExcelParser class.");
                isDataInserted  = false;
            } else {

                lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation()
                                                        + lrTestRunVO.getLrTestResultFilename());
                LOGGER.debug(" LoadRunner Avg Transaction Response Time File :  Report3.xls === "
                             + lrTestRunVO.getLrTestResultFileLocation());

                // Only the id is set on this TestRun, and every saved entity references it.
                TestRun testRun = new TestRunImpl();
                testRun.setId(lrTestRunVO.getLrTestRunId());
                loadRunnerFileName = new File(lrTestRunVO.getLrTestResultFileLocation());
                excelFileToRead = new FileInputStream(loadRunnerFileName);
                workbook = new HSSFWorkbook(excelFileToRead);
                sheet = workbook.getSheetAt(0);
                tokens = new ArrayList<String>();
                rows = sheet.rowIterator();
                dateFormat = new SimpleDateFormat(lrTestRunVO.getLrDateFormat());
                while (rows.hasNext()) {
                    row = (HSSFRow) rows.next();
                    // For the header row, tokens collects the string cells from column 1 on, so a
                    // data cell in column c takes its name from tokens.get(c - 1). This mapping
                    // holds only while every header cell from column 1 is a string. A skipped
                    // header cell shifts later names and can raise IndexOutOfBoundsException.
                    if (row.getRowNum() == 0) {
                        cells = row.cellIterator();

                        while (cells.hasNext()) {
                            cell = (HSSFCell) cells.next();
                            if (cell.getColumnIndex() > 0 && cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                                tokens.add(cell.getStringCellValue());

                            }
                        }
                    } else {
                        cells = row.cellIterator();
                        while (cells.hasNext()) {
                            // A new entity is created for every cell, including column 0, whose
                            // entity is dropped by the continue below.
                            lrAvgTransactionResponseTime = new LrAvgTxnRespTimeImpl();
                            cell = (HSSFCell) cells.next();
                            if (cell.getColumnIndex() == 0) {
                                // Normalise the relative time to HH:mm:ss according to the configured format
                                relativeTime = cell.getStringCellValue();

                                // Pads the time to hh:mm:ss for Time.valueOf. With "mm:ss",
                                // "05:30" becomes "00:05:30"; with "HH:mm", "01:15" becomes
                                // "01:15:00". Any other format leaves the text as it is, and
                                // Time.valueOf then throws IllegalArgumentException unless the
                                // text is already hh:mm:ss, which ends the whole import with
                                // false.
                                if (lrTestRunVO.getLrDateFormat().equals("mm:ss")) {
                                    relativeTime = "00:" + relativeTime;
                                } else if (lrTestRunVO.getLrDateFormat().equals("HH:mm")) {
                                    relativeTime = relativeTime + ":00";
                                } else {
                                    LOGGER.debug("ERROR === Invalid time format in excel file.");
                                }

                                // The value of date carries across cells and rows. cellIterator
                                // returns cells in column order, so column 0 sets the time before
                                // the row's values are read. A row without a column 0 cell reuses
                                // the previous row's time.
                                date = Time.valueOf(relativeTime);
                                continue;
                            } else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                                lrAvgTransactionResponseTime.setRelativeTime(date);
                                // Text values may carry thousands separators; for example,
                                // "1,250.5" is saved as 1250.5.
                                lrAvgTransactionResponseTime.setResponseTime(Double
                                                                                     .parseDouble(cell
                                                                                             .getStringCellValue()
                                                                                             .replaceAll(",", "")));
                                lrAvgTransactionResponseTime.setTransactionName(tokens.get(cell.getColumnIndex() - 1));
                            } else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
                                lrAvgTransactionResponseTime.setRelativeTime(date);
                                // A blank cell is still stored, with a response time of 0.0.
                                lrAvgTransactionResponseTime.setResponseTime(0.0);
                                lrAvgTransactionResponseTime.setTransactionName(tokens.get(cell.getColumnIndex() - 1));
                            } else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
                                lrAvgTransactionResponseTime.setRelativeTime(date);
                                lrAvgTransactionResponseTime.setResponseTime(cell.getNumericCellValue());
                                lrAvgTransactionResponseTime.setTransactionName(tokens.get(cell.getColumnIndex() - 1));
                            } else {
                                // Cells of other types are still saved below, but with no time,
                                // name or response value.
                                LOGGER.debug("LoadRunner Error === Unknown cell type in Report3.xls");
                            }

                            lrAvgTransactionResponseTime.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
                            lrAvgTransactionResponseTime.setTestrun(testRun);
                            session.save(lrAvgTransactionResponseTime);
                            insertBatchCounter++;
                            // Every 100 saves, the session is flushed to send pending inserts and
                            // then cleared so that saved entities do not build up in memory.
                            if (insertBatchCounter % 100 == 0) {
                                session.flush();
                                session.clear();
                            }
                        }
                    }
                }
                isDataInserted  = true;
            }

        } catch (Exception e) {
            // Any failure, whether from the file, parsing or the database, makes the result false.
            // Rows already flushed before the failure are not removed here.
            isDataInserted  = false;
            LOGGER.printStackTrace(e);
        } finally {

            try {
                loadRunnerFileName = null;
                workbook = null;
                sheet = null;

                // Flushes whatever remains of the last batch (fewer than 100 saves), even after an
                // exception.
                if (session != null) {
                    session.flush();
                    session.clear();
                }
                // Closing the stream can throw, and that also makes the result false.
                if (excelFileToRead != null) {
                    excelFileToRead.close();
                    excelFileToRead = null;
                }
            } catch (Exception e2) {
                isDataInserted  = false;
                LOGGER.printStackTrace(e2);

            }
        }
        return isDataInserted ;

    }
}
