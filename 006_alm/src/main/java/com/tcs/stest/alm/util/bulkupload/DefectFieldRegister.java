package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.util.ALMApplicationProperties;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;

/**
 * Defect Field Register which maps header names of the Excel sheet to their column numbers.
 */
public class DefectFieldRegister {

	/**
	 * Maps configured header names to their column numbers in the input sheet and collects errors
	 * for headers that cannot be found.
	 */
	private Sheet sheet; // input Defects Sheet
	
	private HashMap<String, Integer> entityFieldColNos = new HashMap<String, Integer>(); // header name and col no map
	private ArrayList<String> headerValidationErrors = new ArrayList<String>();
	private int inStmIdColNo;
	private int firstHeaderRowNo;
	private int mainHeaderRowNo;

	public DefectFieldRegister(Sheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * Populate input Col No based upon header Names.
	 */
	public void populateInputParamColNos( int firstHeaderRowNo, int mainHeaderRowNo, String stmIdColumnLabel ) {
		Sheet inputSheet = this.getSheet();
		String stmIdColumnFullText = BulkUploadUtilities.getStmIdColumnFullText( stmIdColumnLabel );
		// The STM Id column is located by its full header text between the first and main header
		// rows, not by a fixed position.
		int inStmIdColNo = BulkUploadUtilities.getParamColumnContents( inputSheet, stmIdColumnFullText ,
				firstHeaderRowNo, mainHeaderRowNo );
		this.setInStmIdColNo( inStmIdColNo ); // Populate Stm Id Column No
	}

	public HashMap<String, Integer> getEntityFieldColNos() {
		return entityFieldColNos;
	}

	public void setEntityFieldColNos(
			HashMap<String, Integer> entityFieldColNos) {
		this.entityFieldColNos = entityFieldColNos;
	}
	
	public ArrayList<String> getHeaderValidationErrors() {
		return headerValidationErrors;
	}

	public void setHeaderValidationErrors(ArrayList<String> headerValidationErrors) {
		this.headerValidationErrors = headerValidationErrors;
	}

	private Sheet getSheet() {
		return sheet;
	}
	
	/**
	 * Find the col No of the passed headerName in the passed header row and register it.
	 * A blank headerName gets -1; a headerName not found adds a validation error.
	 */
	public void registerField( Integer headerRowNo, String headerName ) {
		// Trimming first means a name of only spaces is treated as blank.
		headerName = headerName != null ? headerName.trim() : null;
		int colNo = -1;
		if( (headerName == null) || ("".equals(headerName)) ) {
			colNo = -1;
		} else {
			colNo = BulkUploadUtilities.findCell( this.getSheet(), headerRowNo, headerName );
			if( colNo == -1 ) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_COLUMN_NAME;
				msg = String.format( msg, headerName );
				this.getHeaderValidationErrors().add( msg );
			}
		}
		// Blank names are stored with the null key, and later blank names overwrite the earlier
		// entry; a repeated name also replaces its previous column.
		this.getEntityFieldColNos().put( headerName, new Integer( colNo ) );
	}

	public int getInStmIdColNo() {
		return inStmIdColNo;
	}

	public void setInStmIdColNo(int inStmIdColNo) {
		this.inStmIdColNo = inStmIdColNo;
	}

	public int getFirstHeaderRowNo() {
		return firstHeaderRowNo;
	}

	public void setFirstHeaderRowNo(int firstHeaderRowNo) {
		this.firstHeaderRowNo = firstHeaderRowNo;
	}

	public int getMainHeaderRowNo() {
		return mainHeaderRowNo;
	}

	public void setMainHeaderRowNo(int mainHeaderRowNo) {
		this.mainHeaderRowNo = mainHeaderRowNo;
	}
}
