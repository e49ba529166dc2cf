/*
 * Reads the first sheet of a LoadRunner total-transactions-per-second workbook and saves one
 * record per data row, with pass, fail and stop rates for an elapsed time, through the given
 * Hibernate session. Heading row 0 is read into a list of column names, and each later cell is
 * matched to its name by column position to pick the rate it sets. Records are tied to the test
 * run id from the value object and flushed in batches of 100 and at the end. Any failure is
 * reported as false.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTotalTxnPerSecond;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTotalTxnPerSecondImpl;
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
 * This class parses the excel file (e.g. Report8.xls) and inserts data to DB.
 * 
 */

@SuppressWarnings({ "unchecked", "rawtypes" })
public class LrTotalTransactionPerSecondExcelParser {

	private static final StestLogger LOGGER = StestLogger.getLogger(LrTotalTransactionPerSecondExcelParser.class.getName());
	
	/**
	 * <p>This method parses the excel file (e.g. Report8.xls) and inserts data to DB.
	 * 
	 * @param lrTestRunVO Object holding data related to a LoadRunner execution.
	 *@param session Hibernate session used to save the parsed rows.
	 *@return true if the data was inserted, false otherwise.
	 */
	public static boolean insertLrTotalTransactionPerSecondExcelData(LoadRunnerTestExecVO lrTestRunVO, Session session) {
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
				LOGGER.debug("LoadRunner Total Transaction Per Second File :  Report8.xls === " 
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
					} else if (row.getRowNum() > 0) { // For all rows except Column Heading
						// Each rate starts at 0, so a blank cell or a missing column leaves it at
						// 0 instead of unset.
						LrTotalTxnPerSecond lrTotalTransactionPerSecond = new LrTotalTxnPerSecondImpl();
						lrTotalTransactionPerSecond.setPass(0d);
						lrTotalTransactionPerSecond.setFail(0d);
						lrTotalTransactionPerSecond.setStop(0d);
						
						cells = row.cellIterator();
						 
						 while (cells.hasNext()) {
							 cell = (HSSFCell) cells.next();
							 
							 if (cell.getColumnIndex() == 0) { // For Column: Elapsed Time
								 // Time.valueOf needs HH:mm:ss: mm:ss text like 05:30 becomes
								 // 00:05:30, and HH:mm text like 01:15 becomes 01:15:00. Any other
								 // format passes the raw text on, and it throws unless it is
								 // already HH:mm:ss. A non-text cell leaves the time unset.
								 if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING){
                                     relativeTime = cell.getStringCellValue();
                                     if (lrTestRunVO.getLrDateFormat().equals("mm:ss"))
                                             {
                                             relativeTime = "00:" + relativeTime;
                                             }
                                     else if (lrTestRunVO.getLrDateFormat().equals("HH:mm")){
                                             relativeTime = relativeTime + ":00";
                                     }
                                     else{
                                    	 LOGGER.debug("ERROR === Invalid time format in excel file.");
                                     }
                                     date = Time.valueOf(relativeTime);                       
                                     lrTotalTransactionPerSecond.setRelativeTime(date);
                                     
	                            }	
								 
							 } else if (tokens.get(cell.getColumnIndex() - 1).equals("Pass") && !cell.getStringCellValue().trim().isEmpty()) {
								// With headings Elapsed, Pass, Fail, Stop the list holds Pass,
								// Fail, Stop, so column 2 maps to Fail. Headings must match
								// exactly, and columns with any other heading are ignored. Blank
								// text keeps the 0 default, and commas are stripped, so 1,234.5 is
								// stored as 1234.5. A data column beyond the heading list throws
								// and ends the import with false.
								lrTotalTransactionPerSecond.setPass(Double
															.parseDouble(cell
																			.getStringCellValue()
																			.replaceAll(",", "")));
							} else if (tokens.get(cell.getColumnIndex() - 1).equals("Fail") && !cell.getStringCellValue().trim().isEmpty()) {
								lrTotalTransactionPerSecond.setFail(Double
																.parseDouble(cell
																					.getStringCellValue()
																					.replaceAll(",", "")));
							} else if (tokens.get(cell.getColumnIndex() - 1).equals("Stop") && !cell.getStringCellValue().trim().isEmpty()) {
								lrTotalTransactionPerSecond.setStop(Double
																	.parseDouble(cell
																					.getStringCellValue()
																					.replaceAll(",", "")));
							}
						 }	
						 lrTotalTransactionPerSecond.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						 lrTotalTransactionPerSecond.setTestrun(testRun);
						 session.save(lrTotalTransactionPerSecond);
						 insertBatchCounter++;
						 // Every 100 saves the pending inserts are written and the session is
						 // cleared, so it never holds more than 100 records; the remainder is
						 // written by the final flush.
						 if (insertBatchCounter % 100 == 0) {
						        session.flush();
						        session.clear();
						    }
					}
				}
				isDataInserted = true;
			} else {
				LOGGER.debug("Input parameter NULL in LrTotalTransactionPerSecondExcelParser class.");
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
