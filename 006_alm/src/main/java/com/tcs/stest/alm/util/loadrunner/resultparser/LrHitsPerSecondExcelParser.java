/*
 * Reads a LoadRunner hits-per-second export from the first sheet of an .xls workbook and saves one
 * LrHitsPerSecond row per data row through the given Hibernate session. Column 0 is a time string,
 * padded to hh:mm:ss according to the run's date format. Column 1 is the hit count, with commas
 * removed. Each row points to a TestRun that carries only the run id. Saves are flushed and
 * cleared every 100 rows, and once more in finally. The method returns false for null inputs or
 * any exception.
 */
package com.tcs.stest.alm.util.loadrunner.resultparser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrHitsPerSecond;
import com.tcs.stest.alm.entity.texec.loadrunner.LrHitsPerSecondImpl;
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

public class LrHitsPerSecondExcelParser
{
	private static final StestLogger LOGGER = StestLogger.getLogger(LrHitsPerSecondExcelParser.class.getName());

	/*
	 * Method to parse LoadRunner Hits Per Second Graph Excel file
	 * inputs : LoadRunnerTestExecVO lrTestRunVO, Session session
	 */
	public static boolean insertLrHitsPerSecondExcelData(LoadRunnerTestExecVO lrTestRunVO, Session session)
	{
		DecimalFormat df = new DecimalFormat("#.##");
		
		int insertBatchCounter = 0;
		// Starts true, so a sheet holding only the header row, or no rows at all, still returns
		// true.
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
		
		try
		{
			if(session != null && lrTestRunVO != null)
			{
				// The folder and file name are joined with no separator, so the folder location
				// must already end with one.
				lrTestRunVO.setLrTestResultFileLocation(lrTestRunVO.getLrTestResultFolderLocation() + lrTestRunVO.getLrTestResultFilename());
				LOGGER.debug("LoadRunner Hits Per Second File :  Report1.xls === " + lrTestRunVO.getLrTestResultFileLocation());
				
				// A transient object carrying only the id serves as the foreign-key reference; the
				// run is not loaded from the session.
				TestRun testRun = new TestRunImpl();
				testRun.setId(lrTestRunVO.getLrTestRunId());
				loadRunnerFileName = new File(lrTestRunVO.getLrTestResultFileLocation());
				
				excelFileToRead = new FileInputStream(loadRunnerFileName);
				workbook = new HSSFWorkbook(excelFileToRead);
				sheet = workbook.getSheetAt(0); 
				tokens = new ArrayList<String>();
				rows = sheet.rowIterator();
				
				dateFormat = new SimpleDateFormat(lrTestRunVO.getLrDateFormat());
				
				while (rows.hasNext())
				{
					row = (HSSFRow) rows.next();
					
					// The header is skipped by its physical row number rather than by its place in
					// the iteration.
					if(row.getRowNum() > 0) // Skip the first row contains the headers
					{
						LrHitsPerSecond lrHitsPerSecond = new LrHitsPerSecondImpl();
						
						cells = row.cellIterator();
						
						while (cells.hasNext())
						{
							cell = (HSSFCell) cells.next();
							
							if (cell.getColumnIndex() == 0)
							{
								// A non-string time cell leaves the relative time unset on this
								// row.
								if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING)
								{
									relativeTime = cell.getStringCellValue();
									
									// For example, "05:30" under mm:ss becomes "00:05:30", and
									// "01:15" under HH:mm becomes "01:15:00". Both parse with
									// Time.valueOf.
									if(lrTestRunVO.getLrDateFormat().equals("mm:ss")) 
									{
										// MM:SS
										relativeTime = "00:" + relativeTime;
									}
									else if(lrTestRunVO.getLrDateFormat().equals("HH:mm"))
									{
										// HH:MM
										relativeTime = relativeTime + ":00";
									}
									else
									{
										// Only logs, so the raw string goes to Time.valueOf, which
										// throws unless it is already hh:mm:ss. The catch then
										// returns false, while rows saved before it are still
										// flushed in finally.
										LOGGER.debug("ERROR === Invalid time format in excel file.");
									}
									
									// Time String to Time 
									date = java.sql.Time.valueOf(relativeTime);
									lrHitsPerSecond.setRelativeTime(date);									
								}
							}
							else if (cell.getColumnIndex() == 1)
							{
								if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING)
								{
									// For example, "1,234.5" becomes 1234.5; any non-string cell
									// is stored as 0.0.
									lrHitsPerSecond.setHits(Double.parseDouble(cell.getStringCellValue().replaceAll(",", "")));
								}
								else
								{
									lrHitsPerSecond.setHits(0.0);
								}
							}
						}
						
						// Set the LrHitsPerSecond object to delete flag NO
                        lrHitsPerSecond.setDeleteFlag(Constants.LR_DELETE_FLAG_NO);
						
						// Set TestRun reference to LrHitsPerSecond object
						lrHitsPerSecond.setTestrun(testRun);
						
						// Save the LrHitsPerSecond object to Database
						session.save(lrHitsPerSecond);
						
						// Increment the insert batch counter by 1
						insertBatchCounter = insertBatchCounter + 1;
						
						// Flushing and clearing after rows 100, 200, and so on writes each batch
						// and keeps the session cache from growing with the file.
						if (insertBatchCounter % 100 == 0) 
						{
							session.flush();
							session.clear();
						}
					}
					
					// Set isDataInserted to be TRUE
					isDataInserted = true;
				}
			}
			else
			{
				LOGGER.debug("Input parameter NULL in LrHitsPerSecondExcelParser class.");
				
				// Set isDataInserted to be FALSE
				isDataInserted = false;
			}
			
		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			
			// Set isDataInserted to be FALSE
			isDataInserted = false;
		}
		finally
		{
			try
			{
				loadRunnerFileName = null;
				workbook = null;
				sheet = null;
				
				if (session != null)
				{
					// Writes the last partial batch, and runs after failures too.
					session.flush();
					session.clear();
				}
				
				if(excelFileToRead != null)
				{
					excelFileToRead.close();
					excelFileToRead = null;
				}
			}
			catch(Exception e)
			{
				// A failure while flushing or closing turns the result false even when every row
				// parsed.
				isDataInserted = false;
				LOGGER.printStackTrace(e);
			}
		}
		
		return isDataInserted;
	}
}
