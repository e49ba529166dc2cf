/*
 * Reads the first sheet of a LoadRunner transactions-per-second workbook and saves one record per
 * transaction cell, not per row, through the given Hibernate session. Heading row 0 supplies
 * transaction names by column position. In each data row, column 0 sets a time shared by the cells
 * after it, and each text or blank cell then becomes a record with that time, its heading as name,
 * its count and a pass or fail flag. Batches of 100 are flushed and cleared, and failures return
 * false.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnPerSecond;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnPerSecondImpl;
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

/**
 * This class parses the excel file (e.g. Report7.xls) and inserts data to DB.
 * 
 */

@SuppressWarnings({ "unchecked", "rawtypes" })
public class LrTransactionPerSecondExcelParser {

	private static final StestLogger LOGGER = StestLogger.getLogger(LrTransactionPerSecondExcelParser.class.getName());
	
	/**
	 * <p>This method parses the excel file (e.g. Report7.xls) and inserts data to DB.
	 * 
	 * @param lrTestRunVO Object holding data related to a LoadRunner execution.
	 * @param session Hibernate session used to save the parsed rows.
	 *@return true if the data was inserted, false otherwise.
	 */
	public static boolean insertLrTransactionPerSecondExcelData(LoadRunnerTestExecVO lrTestRunVO, Session session) {
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		int insertBatchCounter = 0;
		boolean isDataInserted = true;
		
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
			if (session != null && lrTestRunVO != null) {
				// The folder location must already end with a separator, since none is added; the
				// joined path is written back into the value object.
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation() + lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug(" LoadRunner Transaction Per Second File :  Report7.xls === " 
						+ lrTestRunVO.getLrTestResultFileLocation());
				
				TestRun testRun = new TestRunImpl();
				// Only the id is set, and this one instance is attached to every saved record.
				testRun.setId(lrTestRunVO.getLrTestRunId());
				
				loadRunnerFileName = new File(lrTestRunVO.getLrTestResultFileLocation());
				excelFileToRead = new FileInputStream(loadRunnerFileName);
				
				workbook = new HSSFWorkbook(excelFileToRead);
				sheet = workbook.getSheetAt(0);
				
				tokens = new ArrayList<String>();
				rows = sheet.rowIterator();
				// This constructor throws for an invalid or null pattern, which makes the method
				// return false before any row is read.
				dateFormat = new SimpleDateFormat(lrTestRunVO.getLrDateFormat());
				
				while (rows.hasNext()) {
					row = (HSSFRow) rows.next();
					// Heading text from column 1 onward is kept in order, so tokens.get(c - 1)
					// names column c only while the heading cells are all text with no gaps. A
					// non-text or missing heading shifts every later lookup.
					if (row.getRowNum() == 0) { // For Column Heading
						cells = row.cellIterator();
						while (cells.hasNext()) {
							cell = (HSSFCell) cells.next();
							if (cell.getColumnIndex() > 0) {
								if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
									tokens.add(cell.getStringCellValue());
								}
							}
						}
					} else { // For all rows except Column Heading
						 cells = row.cellIterator();
						 // looping for each cell
						 while (cells.hasNext()) {
							 LrTxnPerSecond lrTransactionPerSecond = new LrTxnPerSecondImpl();
							 cell = (HSSFCell) cells.next();
							 
							 if (cell.getColumnIndex() == 0) { // For Column: Elapsed Time
								 // Column 0 is read as text with no type check. Because
								 // Time.valueOf needs HH:mm:ss, mm:ss text like 05:30 becomes
								 // 00:05:30 and HH:mm text like 01:15 becomes 01:15:00; any other
								 // format is passed on raw and throws unless it is already
								 // HH:mm:ss.
								 relativeTime = cell.getStringCellValue(); // getting relative time in mm:ss or HH:mm format from excel file.
								 
								 //completing the time to HH:mm:ss format.
								 if (lrTestRunVO.getLrDateFormat().equals("mm:ss")) {
									 relativeTime = "00:" + relativeTime;
                                 }
                                 else if (lrTestRunVO.getLrDateFormat().equals("HH:mm")){
                                         relativeTime = relativeTime + ":00";
                                 }
                                 else{
                                	 LOGGER.debug("ERROR === Invalid time format in excel file.");
                                 }
                                 
                                 //converting time string to time, to insert into DB
                                 date = Time.valueOf(relativeTime);
                                 // Column 0 is never saved itself; its time stays in date for the
                                 // later cells. A row with no column 0 cell reuses the previous
                                 // row's time, or none on the first row.
                                 continue;
                                 
							 } else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
								 // inserting data into DB
								lrTransactionPerSecond.setRelativeTime(date);
								// With format mm:ss, a heading Login:Pass over column 1 and a row
								// holding 00:10 and 3 give a record at 00:00:10 named Login:Pass,
								// with count 3 and flag S. Commas are stripped before parsing.
								lrTransactionPerSecond.setNumOfTransactions(Double.parseDouble(cell
																			.getStringCellValue()
																			.replaceAll(",", "")));
								lrTransactionPerSecond.setTransactionName(tokens
																			.get(cell.getColumnIndex() - 1));
																			
								// Only headings ending in :Pass get S; every other heading, :Fail
								// and :Stop included, gets F.
								if (tokens.get(cell.getColumnIndex() - 1).endsWith(":Pass")) {// :Pass/:Fail/:Stop
									lrTransactionPerSecond.setExecFlag('S');
								} else {
									lrTransactionPerSecond.setExecFlag('F');
								}
								
							} else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
								// A blank cell still yields a record, with a count of 0 and the
								// same name and flag rules.
								lrTransactionPerSecond.setRelativeTime(date);
								lrTransactionPerSecond.setNumOfTransactions(0.0);
								lrTransactionPerSecond.setTransactionName(tokens
																			.get(cell.getColumnIndex() - 1));
								if (tokens.get(cell.getColumnIndex() - 1).endsWith(":Pass")) {
									lrTransactionPerSecond.setExecFlag('S');
								} else {
									lrTransactionPerSecond.setExecFlag('F');
								}
							} else {
								 //Unknown Cell type
								LOGGER.debug("LoadRunner Error === Unknown cell type in Report7.xls");
								// Other cell types, numeric ones included, are only logged, and no
								// record is saved for them.
								continue;
							}
							lrTransactionPerSecond.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
							lrTransactionPerSecond.setTestrun(testRun);
							session.save(lrTransactionPerSecond);
							insertBatchCounter++;
							// Every 100 saves the pending inserts are written and the session is
							// cleared; the remainder is written by the final flush.
							if (insertBatchCounter % 100 == 0) {
							        session.flush();
							        session.clear();
							    }
						}
					}
				}
				isDataInserted = true;
			} else {
				LOGGER.debug("Input parameter NULL in LrTransactionPerSecondExcelParser class.");
				isDataInserted = false;
			}
		}catch(Exception e) {
    		LOGGER.printStackTrace(e);
    		isDataInserted = false;
    	}finally {
    		try {
    			loadRunnerFileName = null;
    			workbook = null;
    			sheet = null;
        		// Runs on success and failure alike, so the last partial batch and any records
        		// saved before an exception are flushed. An error here or while closing the stream
        		// also turns the result false.
        		if (session != null) {
        		    session.flush();
        		    session.clear();
        		}
        		if (excelFileToRead != null){
        			 excelFileToRead.close();
        			 excelFileToRead = null;
        		}
    		}catch (Exception e) {
    			isDataInserted = false;
    			LOGGER.printStackTrace(e);
    		}
    	}
		return isDataInserted;
	}

}
