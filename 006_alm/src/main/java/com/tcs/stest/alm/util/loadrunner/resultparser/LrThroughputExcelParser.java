/*
 * Reads the first sheet of a LoadRunner throughput workbook and saves one throughput record per
 * data row through the given Hibernate session. Column 0 becomes a time of day and column 1
 * becomes a number. Each record is tied to the test run id from the value object. Saves are
 * flushed and cleared in batches of 100 and once more at the end, and failures come back as a
 * false result rather than being thrown.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrThroughput;
import com.tcs.stest.alm.entity.texec.loadrunner.LrThroughputImpl;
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
 * This class parses the excel file (e.g. Report5.xls) and inserts data to DB.
 * 
 */

@SuppressWarnings({ "unchecked", "rawtypes" })
public class LrThroughputExcelParser {

	private static final StestLogger LOGGER = StestLogger.getLogger(LrThroughputExcelParser.class.getName());
	
	/**
	 * <p>This method parses the excel file (e.g. Report5.xls) and inserts data to DB.
	 * 
	 * @param lrTestRunVO Object holding data related to a LoadRunner execution.
	 * @param session Hibernate session used to save the parsed rows.
	 *@return true if the data was inserted, false otherwise.
	 */
	public static boolean insertLrThroughputExcelData(LoadRunnerTestExecVO lrTestRunVO, Session session) {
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
				// The folder and file name are joined with no separator added, so the folder
				// location must already end with one; the joined path is also stored back in the
				// value object.
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation() + lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner Thorughput File :  Report5.xls === " 
						+ lrTestRunVO.getLrTestResultFileLocation());
				
				TestRun testRun = new TestRunImpl();
				// Only the id is set, and this one instance is attached to every record saved
				// below.
				testRun.setId(lrTestRunVO.getLrTestRunId());
				
				loadRunnerFileName = new File(lrTestRunVO.getLrTestResultFileLocation());
				excelFileToRead = new FileInputStream(loadRunnerFileName);
				
				workbook = new HSSFWorkbook(excelFileToRead);
				sheet = workbook.getSheetAt(0);
				tokens = new ArrayList<String>();
				rows = sheet.rowIterator();
				// The stored format must be a valid SimpleDateFormat pattern; otherwise this
				// constructor throws and the method returns false before any row is read.
				dateFormat = new SimpleDateFormat(lrTestRunVO.getLrDateFormat());
				
				 while (rows.hasNext()) {
					 row = (HSSFRow) rows.next();
					 // Row number 0 is taken as the heading; every higher row becomes one record,
					 // whatever its cells hold.
					 if (row.getRowNum() > 0) { // For all rows except Column Heading
						 LrThroughput lrThroughput = new LrThroughputImpl();
						 cells = row.cellIterator();
						 
						 while (cells.hasNext()) {
							 cell = (HSSFCell) cells.next();
							 
							 if (cell.getColumnIndex() == 0) {// For Column: Elapsed Time
								 // Time.valueOf needs HH:mm:ss, so mm:ss text gets an hour prefix
								 // (05:30 becomes 00:05:30) and HH:mm text gets zero seconds
								 // (01:15 becomes 01:15:00). With any other format the raw text is
								 // passed on, and it throws unless it is already HH:mm:ss. A
								 // non-text cell leaves the time unset.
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
                                     lrThroughput.setRelativeTime(date);
								 }

							 } else if (cell.getColumnIndex() == 1) { // For Column: Throughput(MB/second)
								// Commas are stripped before parsing, so 1,234.56 is stored as
								// 1234.56. A non-text cell stores 0, and non-numeric text ends the
								// import with false.
								if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING){
									lrThroughput.setThroughput(Double.parseDouble(cell
															.getStringCellValue()
														.replaceAll(",", "")));
								}else{
									lrThroughput.setThroughput(0d);
								}
							 }
						 }	
						 
						 lrThroughput.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						 lrThroughput.setTestrun(testRun);
						 session.save(lrThroughput);
						 insertBatchCounter++;
						 // Every 100 saves the pending inserts are written and the session is
						 // cleared, so it never holds more than 100 records. With 250 rows it
						 // flushes after rows 100 and 200, and the last 50 are written in the
						 // finally block.
						 if (insertBatchCounter % 100 == 0) {
						        session.flush();
						        session.clear();
						    }
					 }
				 }
				 isDataInserted = true;
			} else {
				LOGGER.debug("Input parameter NULL in LrThroughputExcelParser class.");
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
        		// Runs after success and failure alike, so the last partial batch and any records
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
