/*
 * Reads the first sheet of the report0.xls spreadsheet and saves one LrRunningVuser record per
 * data row, linked to the test run by its id. Column 0 gives a relative time, column 1 gives a
 * user count, and other columns are ignored. It writes through the caller's session without
 * committing and returns false on any failure, so the caller can roll back.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunningVuser;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunningVuserImpl;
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
 * Class to parse Running Vusers data (report0.xls)
 * 
 */

public class LrRunningUserExcelParser {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(LrRunningUserExcelParser.class.getName());
	
	/**
	 * Expects the value object's folder, filename, run id and date format to be set; the date
	 * format must be "mm:ss" or "HH:mm" for the time cell to be padded into hh:mm:ss. Returns true
	 * only when every row was saved and the final flush and stream close succeeded.
	 */
	public static boolean insertLrRunningUserExcelData(LoadRunnerTestExecVO lrTestRunVO , Session session){
		
		DecimalFormat df = new DecimalFormat("#.##");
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
	    
		try{
			if (session != null && lrTestRunVO != null) {		
				
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation() + lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner_Running VUser File :  Report0.xls === " + lrTestRunVO.getLrTestResultFileLocation());
								
				// A new TestRun that carries only the id is enough to set the link on each saved
				// row; it is not loaded from the database.
				TestRun testRun = new TestRunImpl();
				testRun.setId(lrTestRunVO.getLrTestRunId());	
				
				loadRunnerFileName = new File(lrTestRunVO.getLrTestResultFileLocation());
				excelFileToRead = new FileInputStream(loadRunnerFileName);					            	  
				workbook = new HSSFWorkbook(excelFileToRead);
	            sheet = workbook.getSheetAt(0); 
				
	            tokens = new ArrayList<String>();
	            rows = sheet.rowIterator();	
	            dateFormat = new SimpleDateFormat(lrTestRunVO.getLrDateFormat());	            	            
	            
	            //  Iterate Through Each Row/Column
	            while (rows.hasNext())	{
	               
	               row = (HSSFRow) rows.next();	               
	               // Row 0 is skipped as the header; every later row yields one saved record, even
	               // when its cells are blank or missing.
	               if(row.getRowNum() > 0){
	            	  
	            	    LrRunningVuser lrRunningVuser = new LrRunningVuserImpl();   
	            	    
		                cells = row.cellIterator();	               
		                
		                while (cells.hasNext())	{	                  				                	 
		               
		                  cell = (HSSFCell) cells.next();	                  
		                  
		                  if(cell.getColumnIndex() == 0)	{	                	  		                	    
		                       // A time cell that is not a string leaves the relative time unset
		                       // on the record.
		                       if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {		                     	                    	     		
		                        	
		                    	   relativeTime = cell.getStringCellValue();		                    	     				                     		 
		     	            	   // Time.valueOf needs hh:mm:ss, so the cell text is padded: with
		     	            	   // mm:ss, "05:30" becomes "00:05:30" (5 minutes 30 seconds), and
		     	            	   // with HH:mm, "02:15" becomes "02:15:00". Text that still does
		     	            	   // not match throws, and that fails the whole file.
		     	            	   if (lrTestRunVO.getLrDateFormat().equals("mm:ss")){		     	            		   
		     	            		   relativeTime = "00:" + relativeTime;
		     	            	   } else if(lrTestRunVO.getLrDateFormat().equals("HH:mm")){		     	            		   
		     	            		   relativeTime = relativeTime + ":00";
		     	            	   } else {
		     	            		   LOGGER.debug("ERROR === Invalid time format in excel file.");
		     	            	   }
		     	            	  		     	            	  
		     	            	   date = Time.valueOf(relativeTime);
			                 	   lrRunningVuser.setRelativeTime(date);			                 	 
			                 	   relativeTime = null;		     	            	  
		                       }
		                  } else if(cell.getColumnIndex() == 1)	{	                	  
	                		  if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {		                     	                    	     		
		                       		    // Thousands separators are removed before parsing, so
		                       		    // "1,250" becomes 1250.0; a cell that is not a string,
		                       		    // including a numeric one, is stored as 0.00.
		                       		    lrRunningVuser.setUsers(Double.parseDouble(cell.getStringCellValue().replaceAll(",", "")));
		                       } else {
		                       		    lrRunningVuser.setUsers(0.00);
		                       }		                  
		                  }	                
	                           
		                } // end while cells    
		                
		                lrRunningVuser.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
		                lrRunningVuser.setTestrun(testRun);    			                
		                session.save(lrRunningVuser);
		                insertBatchCounter++;
		                // Every 100 saves the session is flushed and cleared to keep memory
		                // bounded; this sends the inserts but does not commit them, so the
		                // caller's rollback still undoes them.
		                if(insertBatchCounter % 100 == 0) {
		                	session.flush();
		                    session.clear();
		                }	                         
	               }
	            }// end while rows
	            
	            isDataInserted = true;	            
			}
			else {
				
				LOGGER.debug("Input parameter NULL in LrRunningUserExcelParser class." );	    			    		
				isDataInserted = false;
			}
		} catch (Exception e) {
			
			LOGGER.printStackTrace(e);			
			isDataInserted = false;			
		} finally {		
			
			try {
				
			  loadRunnerFileName = null;
			  workbook = null;
			  sheet = null;
    		  // The flush runs after a failure too, so rows saved before an error still reach the
    		  // database inside the caller's transaction; if the flush or the stream close throws,
    		  // the result becomes false.
    		  if (session != null) {
    			  session.flush();
    			  session.clear();
    		  }
              if (excelFileToRead != null) {
            	  excelFileToRead.close();
            	  excelFileToRead = null;
              }              
            }
            catch (Exception e)  {
            	
            	isDataInserted = false;
        		LOGGER.printStackTrace(e);           
            }
		}
		
		return isDataInserted;
	
	}
	
}
