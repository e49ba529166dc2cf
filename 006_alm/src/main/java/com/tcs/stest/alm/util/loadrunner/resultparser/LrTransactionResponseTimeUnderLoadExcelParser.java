/*
 * Reads the first sheet of an .xls workbook located at the VO's folder plus file name and saves it
 * as transaction response time under load entities via the given Hibernate session. Row 0 lists
 * transaction names from column 1 on. Each following row carries a number of users in column 0 and
 * one response time per transaction column, and each text or blank time cell is saved as one
 * entity referencing the run id. The session is flushed and cleared every 100 saves and a final
 * time in the finally block, which also closes the stream. The method returns false on null input
 * or any exception, and it leaves commit and rollback alone.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeLoad;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeLoadImpl;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.util.StestLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Session;

public class LrTransactionResponseTimeUnderLoadExcelParser {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(LrTransactionResponseTimeUnderLoadExcelParser.class
					.getName());
	
	
	/**
	 * @param lrTestRunVO
	 * @param session
	 * @return boolean
	 * @see Parse "Report6.xls" and save the transaction response time under load data
	 */
	public static boolean insertLrTransactionResponseTimeUnderLoadExcelData(LoadRunnerTestExecVO lrTestRunVO, Session session) {
		
		DecimalFormat toDecimal = new DecimalFormat("#.##");
		int insertBatchCounter = 0;
		boolean isDataInserted = true;
		
		File loadRunnerFileName = null;
		String noOfUsers = null;
		
		SimpleDateFormat timeformatter = new SimpleDateFormat("mm:ss");
		Date date = null;
		//  Workbook handle
		HSSFWorkbook workbook = null;
		//  Sheet handle
		HSSFSheet sheet = null;
		//  Row handle
		HSSFRow row = null;
		//  Cell handle
		HSSFCell cell = null;
		InputStream excelFileToRead = null;
		ArrayList<String> tokens = null;
		
		// iterators to hold all rows and columns.
		Iterator rows = null;
		Iterator cells = null;
		
		try {
			if ( session != null && lrTestRunVO != null) {
				// No separator is inserted between folder and file name, so the folder location
				// must end with one; the joined path is stored back on the VO.
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation() + lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug(" LoadRunner Transaction Response Time Under Load File :  Report6.xls === " + lrTestRunVO.getLrTestResultFileLocation());
				
				TestRun testRun = new TestRunImpl();
				testRun.setId(lrTestRunVO.getLrTestRunId());
				
				// The input file name
				loadRunnerFileName = new File(lrTestRunVO.getLrTestResultFileLocation());
				//  Open a stream on the Excel xls file
				excelFileToRead = new FileInputStream(loadRunnerFileName);
				//  Create Workbook instance.
				workbook = new HSSFWorkbook(excelFileToRead);
				//  Get first sheet from the workbook
		        sheet = workbook.getSheetAt(0);
		        // Header names by column: column c reads tokens.get(c - 1), so a header of Home in
		        // column 1 labels column 1's cells Home; the mapping holds only if every header
		        // cell from column 1 on is text and none is missing.
		        tokens = new ArrayList<String>();
		        
		        // Iterate through each rows from first sheet
		        rows = sheet.rowIterator();
		        while (rows.hasNext()) {
		        	row = (HSSFRow) rows.next();
		        	// Row 0 is identified by its row number, so a sheet lacking that physical row
		        	// yields no names, and the first data cell's name lookup throws.
		        	if (row.getRowNum() == 0) {
		        		// We are reading the header names from the first row
		        		cells = row.cellIterator();
		        		while (cells.hasNext()) {
		        			  cell = (HSSFCell) cells.next();
		        			  if(cell.getColumnIndex() > 0 && cell.getCellType() == HSSFCell.CELL_TYPE_STRING){
		        				  tokens.add(cell.getStringCellValue());
		        			  }
		        		}
		        	} else {
		        		cells = row.cellIterator();
		        		// We are iterating through the column, row by row
		        		while (cells.hasNext()) {
		        			LrTxnRespTimeLoad lrTransactionResponseTimeUnderLoad = new LrTxnRespTimeLoadImpl();
		        			cell = (HSSFCell) cells.next();
		        			// The user count is read as text from column 0 and applies to the rest
		        			// of the row; a row with no column-0 cell keeps the previous row's
		        			// count.
		        			if(cell.getColumnIndex() == 0){
		        				noOfUsers = cell.getStringCellValue();
		        			} else {
		        				if(cell.getCellType() == HSSFCell.CELL_TYPE_STRING){
		        					lrTransactionResponseTimeUnderLoad.setNoOfUsers(Double.parseDouble(noOfUsers));
		        					// We also strip out the commas
		        					lrTransactionResponseTimeUnderLoad.setResponseTime(Double.parseDouble(cell.getStringCellValue().replaceAll(",","")));
		        					lrTransactionResponseTimeUnderLoad.setTransactionName(tokens.get(cell.getColumnIndex()-1));
		        				} else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
		        					// A blank cell counts as zero
		        					lrTransactionResponseTimeUnderLoad.setNoOfUsers(Double.parseDouble(noOfUsers));
		        					lrTransactionResponseTimeUnderLoad.setResponseTime(0D);
		        					lrTransactionResponseTimeUnderLoad.setTransactionName(tokens.get(cell.getColumnIndex()-1));
		        				} else {
		        					LOGGER.debug("LoadRunner Error === Unknown cell type in Report6.xls");
		        					continue;
		        				}
		        				// This runs for every text or blank data cell.
		        				lrTransactionResponseTimeUnderLoad.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
		        				lrTransactionResponseTimeUnderLoad.setTestrun(testRun);
		        				session.save(lrTransactionResponseTimeUnderLoad);
		        				insertBatchCounter++;
								// Flushing and clearing every 100 saves keeps the session from
								// growing with the sheet; 120 saves flush once after save 100, and
								// the remaining 20 are written in the finally block.
								if ( insertBatchCounter % 100 == 0) { // flush and clear the session every 100 records
									session.flush();
				        			session.clear();
				        		}
		        			}
		        		}
		        	}
		        }
		        isDataInserted = true;
	    	} else {
	    		LOGGER.debug("Input parameter NULL in LrTransactionResponseTimeUnderLoadExcelParser class.");
	    		isDataInserted = false;
	    	}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			isDataInserted = false;
		} finally {
			try{
				loadRunnerFileName = null;
				workbook = null;
				sheet = null ;
				// This flush happens after success or failure, so entities saved before an error
				// still reach the database; if it throws, false is returned.
				if( session != null) {
					session.flush();
					session.clear();
				}
				if (excelFileToRead != null) {
					excelFileToRead.close();
					excelFileToRead = null;
				}
			} catch(Exception e) {
				isDataInserted = false;
				LOGGER.printStackTrace(e);
			}
		}
		return isDataInserted;
	}
}
