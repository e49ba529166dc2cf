package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.base.util.StestLogger;

import java.util.Collection;
import java.util.Iterator;

import jxl.SheetSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * This class is used to write Table Info to the Excel Spread Sheet.
 * 
 */
public class DataValidationRangeWriter{
	
	/**
	 * Writes each lookup list into its own column of a sheet and registers it as a named range for
	 * data validation.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger( DataValidationRangeWriter.class.getName() );

	private WritableSheet outputSheet;
	private WritableWorkbook outputWorkbook;		
	private int firstCol;
	private int lastCol;
	private int firstRow;
	private int lastRow;
	
	public DataValidationRangeWriter( WritableSheet outputSheet, WritableWorkbook outputWorkbook ) {
		this.outputSheet = outputSheet;
		this.outputWorkbook = outputWorkbook;
		this.firstCol = 0;
		this.lastCol = 0;
		this.firstRow = 0;
		this.lastRow = 0;
	}
	
	public WritableSheet getOutputSheet() {
		return outputSheet;
	}

	public void setOutputSheet(WritableSheet outputSheet) {
		this.outputSheet = outputSheet;
	}

	public WritableWorkbook getOutputWorkbook() {
		return outputWorkbook;
	}

	public void setOutputWorkbook(WritableWorkbook outputWorkbook) {
		this.outputWorkbook = outputWorkbook;
	}

	public int getFirstCol() {
		return firstCol;
	}

	public void setFirstCol(int firstCol) {
		this.firstCol = firstCol;
	}

	public int getLastCol() {
		return lastCol;
	}

	public void setLastCol(int lastCol) {
		this.lastCol = lastCol;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	public void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	public void writeCell( int colNo, int rowNo, String contents ) throws WriteException {
		Label outputCell = new Label( colNo, rowNo, contents, 
				BulkUploadUtilities.getDataCellFormat() );
		this.getOutputSheet().addCell( outputCell );
	}
	
	/**
	 * Does nothing if the name is already registered, so the same list is written only once per
	 * workbook.
	 */
	public void createMasterDataValidationRange( String name, Collection data ) throws WriteException {
		if( isNameRangeExists( name ) ) {
			return;
		}
		// Row 0 of each column holds the list name; the data starts in the row below.
		writeCell( this.firstCol, this.firstRow++, name );
		createNameArea( name, data );
		writeMasterData( data );
		// Moves to the next column and resets the rows, so each list takes exactly one column.
		this.firstCol++;
		this.lastCol = this.firstCol;
		this.firstRow = 0;
		this.lastRow = 0;
	}
	
	/**
	 * Create name Area for the passed name range column which contains the collection of data.
	 * The passed data is written to the output sheet using the same range parameters.
	 */
	public void createNameArea( String rangeName, Collection data ) throws WriteException {
		int dataSize = data.size();
		// With firstRow 1 and 3 items, lastRow is 4, so the range spans rows 1 to 4 and holds one
		// more row than the data.
		this.lastRow = firstRow + dataSize;
		LOGGER.debug("this.firstCol "+this.firstCol+" this.firstRow "+this.firstRow+" this.lastCol "+
				this.lastCol+" this.lastRow "+this.lastRow);
		this.getOutputWorkbook().addNameArea( rangeName, this.outputSheet, 
				this.firstCol, this.firstRow, this.lastCol, this.lastRow );
	}
	
	/**
	 * Write the master Data to the cells which are created as a name Range Area.
	 */
	public void writeMasterData( Collection masterData ) throws WriteException {
		String value = null;
		
		// Local copies keep firstRow unchanged so the caller's column state is not moved by the
		// write.
		int firstRowNo = firstRow;
		int firstColNo = firstCol;
		for( Iterator iter = masterData.iterator(); iter.hasNext(); ) {
			value = iter.next().toString();
			writeCell( firstColNo, firstRowNo++, value );
		}
	}
	
	/**
	 * Check whether given Name is already exists in the "Names" table in Excel output
	 * Workbook.
	 */
	public boolean isNameRangeExists( String name ) {
		// The comparison is case sensitive, so names differing only in case count as separate
		// ranges.
		String [] nameRangeArr = this.getOutputWorkbook().getRangeNames();
		String nameRange = null;
		boolean isExists = false;
		int len = nameRangeArr.length;
		for( int i=0; i < len; i++ ) {
			nameRange = nameRangeArr[ i ];
			if( name.equals(nameRange) ) {
				isExists = true;
				break;
			}
		}
		
		return isExists;
	}
	
	/**
	 * Set the constant value sheet to hidden Mode
	 */
	public void hideSheet() {
		WritableSheet sheet = this.getOutputSheet();
		SheetSettings sheetSettings = sheet.getSettings();
		// Hiding keeps the lookup lists out of view while named ranges can still refer to them.
		sheetSettings.setHidden( true );
	}
}
