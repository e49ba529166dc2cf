/*
 * Reads a LoadRunner transaction summary workbook and saves one LrTxnSummary per spreadsheet data
 * row through a Hibernate session. The path comes from the value object's folder and filename.
 * Only the first sheet is read, below its header row, and columns 0 and 1 supply the transaction
 * name and count. Every saved row points at a TestRun carrying just the value object's run id.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnSummary;
import com.tcs.stest.alm.entity.texec.loadrunner.LrTxnSummaryImpl;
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
import org.apache.poi.ss.usermodel.Cell;
import org.hibernate.Session;

public class LrTransactionSummaryExcelParser {


    private static final StestLogger LOGGER =
            StestLogger.getLogger(LrTransactionSummaryExcelParser.class.getName());	

    /**
     * Returns false when either argument is null or when any exception is thrown while reading,
     * parsing, saving or closing. Rows saved before a failure are not undone here and are still
     * flushed by the finally block.
     */
    @SuppressWarnings({ "resource", "rawtypes", "unused" })
	public static boolean insertLrTransactionSummaryExcelData(final LoadRunnerTestExecVO lrTestRunVO, Session session){
    	DecimalFormat df = new DecimalFormat("#.##");
    	int insertBatchCounter = 0;
    	boolean isDataInserted = true;
    	File loadRunnerFileName = null;
	    String relativeTime = null;
	    SimpleDateFormat sdf  = new SimpleDateFormat("mm:ss");
	    Date date = null;
	    
    	HSSFWorkbook workbook = null;
	    HSSFSheet sheet =  null;
	    HSSFRow row = null;
	    HSSFCell cell = null;
	    InputStream excelFileToRead =  null;
	    ArrayList<String> tokens = null;
	    Iterator rows = null;
	    Iterator cells = null;
	    
        try{     
        	if(session!=null && lrTestRunVO!=null){
        		// The path is built by plain concatenation, so the folder location must already
        		// end with a separator.
        		lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation() + lrTestRunVO.getLrTestResultFilename());
        		LOGGER.debug("LoadRunner Transaction Summary File :  Report2.xls === "+ lrTestRunVO.getLrTestResultFileLocation());	
        		TestRun testRun = new TestRunImpl(); 
           	    testRun.setId(lrTestRunVO.getLrTestRunId());
        	    loadRunnerFileName = new File(lrTestRunVO.getLrTestResultFileLocation());
        	    excelFileToRead = new FileInputStream(loadRunnerFileName);
        	    workbook = new HSSFWorkbook(excelFileToRead);
        	    sheet =  workbook.getSheetAt(0);
        	    tokens = new ArrayList<>();
        	    rows = sheet.rowIterator();
        	    while(rows.hasNext()){
        	    	row = (HSSFRow) rows.next();
        	    	// Row index 0 is taken as the header and skipped; every later row, even one
        	    	// without usable cells, produces a saved record.
        	    	if(row.getRowNum() > 0) {
        	    		LrTxnSummary lrTransactionSummary = new LrTxnSummaryImpl();
        	    		cells = row.cellIterator();
        	    		while(cells.hasNext()){
        	    			cell = (HSSFCell) cells.next();
        	    			if(cell.getColumnIndex() == 0) {
        	    				// A name cell that is not a string cell leaves the transaction
        	    				// name unset.
        	    				if (cell.getCellType() == Cell.CELL_TYPE_STRING) 
        	    					lrTransactionSummary.setTransactionName(cell.getStringCellValue());
        	    			} else if(cell.getColumnIndex() == 1) {
        	    				if(cell.getCellType() == Cell.CELL_TYPE_STRING) 
        	    					lrTransactionSummary.setNoOfTransaction(Double.parseDouble(cell.getStringCellValue().replaceAll(",", "")));
        	    				else if(cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
        	    					lrTransactionSummary.setNoOfTransaction(cell.getNumericCellValue());
        	    				else
        	    					lrTransactionSummary.setNoOfTransaction(0.0);
        	    			}
        	    		}
        	    		lrTransactionSummary.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
        	    		lrTransactionSummary.setTestrun(testRun);
        	    		session.save(lrTransactionSummary);
        	    		insertBatchCounter++ ;
	        			// Flushing and clearing every 100 saves keeps the session cache small:
	        			// with 250 data rows this fires at 100 and 200, and the last 50 are
	        			// flushed in the finally block.
	        			if(insertBatchCounter%100 == 0){
	        				session.flush();
	        				session.clear();
	        			}        	    		
        	    	}
        	    }
        	    isDataInserted = true;
        	} else {
        		LOGGER.debug("Input parameter NULL in LrTransactionSummaryExcelParser class.");
        		isDataInserted = false;
        	}
        } catch(Exception e){
        	LOGGER.printStackTrace(e);
        	isDataInserted = false;
        } finally{
        	try{
        		loadRunnerFileName = null;
        		workbook = null;
        		sheet =  null;
        		// This runs on success and on failure alike and writes out the last partial batch.
        		if(session != null) {
        			session.flush();
        			session.clear();
        		}
        		if(excelFileToRead!=null){
        			excelFileToRead.close();
        			excelFileToRead = null;
        		}
        	} catch (Exception e){
        		isDataInserted = false;
        		LOGGER.printStackTrace(e);
        	}
        }
        return isDataInserted;
    }
    
}
