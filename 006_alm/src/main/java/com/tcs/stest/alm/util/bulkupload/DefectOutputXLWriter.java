package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.util.ALMApplicationProperties;

import java.util.ArrayList;

import jxl.Cell;
import jxl.CellView;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

/**
 * This class writes the System Output data to the output Excel Sheet and this is specifically for Defect Excel Sheet,
 * which has a jobId column as well as an Error Message column.
 */
public class DefectOutputXLWriter {

	/**
	 * Job id and error columns sit at fixed offsets from the system output column, so moving that
	 * column moves both.
	 */
	private WritableSheet outputSheet;
	private int sysOutputColNo;
	private int stmIdColNo;
	private int errorColNo;
	private int jobIdColNo;
	
	public DefectOutputXLWriter( WritableSheet outputSheet, int sysOutputColNo, int stmIdColNo ) {
		this.outputSheet = outputSheet;
		this.sysOutputColNo = sysOutputColNo;
		this.stmIdColNo = stmIdColNo;
		this.setJobIdColNo( sysOutputColNo + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_JOB_ID_INDEX );
		this.setErrorColNo( sysOutputColNo + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_ERROR_INDEX );
	}

	/**
	 * Write blank system Output for the row, keeping its STM Id.
	 */
	public void writeBlankSystemOutput( int rowNo ) throws WriteException {
		// writeJobId already clears the error cell, so the error write below is repeated.
		writeJobId( rowNo, null );
		String msg = null;
		writeError( rowNo, msg );
		// The STM Id is read back and written again so the row keeps its id but takes the STM Id
		// format.
		String stmId = this.getCellContents( this.getStmIdColNo(), rowNo );
		writeSTMId( rowNo, stmId );
	}
	
	public void writeError( int rowNo, String message ) throws WriteException {
		writeCell( this.getErrorColNo(), rowNo, message, 
				BulkUploadUtilities.getSystemOutputDataFormat() );
	}
	
	/**
	 * Write the error messages as a numbered list in the error cell, sizing the row height
	 * to the number of messages.
	 */
	public void writeError( int rowNo, ArrayList<String> messages ) throws WriteException {
		StringBuffer formattedMsg = new StringBuffer();
		int size = messages.size();
		String eachErrorMsg = null;
		for( int i=0; i < size; i++ ) {
			eachErrorMsg = String.format( ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE ,
					(i+1), messages.get( i ) );
			formattedMsg.append( eachErrorMsg );
		}
		CellView rv = new CellView();
		// Row height is given in 1/256 units, so 3 messages give 3*2*256 = 1536, two units for
		// each message.
		rv.setSize( (size * 2) * 256 );
		this.getOutputSheet().setRowView( rowNo, rv );
		writeCell( this.getErrorColNo(), rowNo, formattedMsg.toString(), 
				BulkUploadUtilities.getSystemOutputDataFormat() );
	}
	
	public void writeSTMId( int rowNo, String stmId ) throws WriteException {
		writeCell( this.getStmIdColNo(), rowNo, stmId, 
				BulkUploadUtilities.getSTMIdDataFormat() );
	}

	/**
	 * Write passed jobId to the jobId cell. And this also clears the Error Col cell.
	 */
	public void writeJobId( int rowNo, String jobId ) throws WriteException {
		writeCell( this.getJobIdColNo(), rowNo, jobId, 
				BulkUploadUtilities.getSystemOutputDataFormat() );
		// Clearing the error cell means a job id and an error never appear together on one row.
		writeCell( this.getErrorColNo(), rowNo, null, 
				BulkUploadUtilities.getSystemOutputDataFormat() );
	}
	
	public void writeCell( int colNo, int rowNo, String contents, WritableCellFormat cellFormat ) throws WriteException {
		Label outputCell = new Label( colNo, rowNo, contents, cellFormat );
		this.getOutputSheet().addCell( outputCell );
	}
	
	/**
	 * Get cells content which are at passed colNo and rowNo.
	 */
	private String getCellContents( int colNo, int rowNo ) {
		// jxl returns an empty cell rather than null when nothing is there, so this usually yields
		// an empty string.
		Cell cell = this.getOutputSheet().getCell( colNo, rowNo );
		return cell != null ? cell.getContents() : null;
	}
	
	public int getErrorColNo() {
		return errorColNo;
	}

	public void setErrorColNo(int errorColNo) {
		this.errorColNo = errorColNo;
	}

	public WritableSheet getOutputSheet() {
		return outputSheet;
	}

	public void setOutputSheet(WritableSheet outputSheet) {
		this.outputSheet = outputSheet;
	}

	public int getStmIdColNo() {
		return stmIdColNo;
	}

	public void setStmIdColNo(int stmIdColNo) {
		this.stmIdColNo = stmIdColNo;
	}

	public int getSysOutputColNo() {
		return sysOutputColNo;
	}

	public void setSysOutputColNo(int sysOutputColNo) {
		this.sysOutputColNo = sysOutputColNo;
	}

	public int getJobIdColNo() {
		return jobIdColNo;
	}

	public void setJobIdColNo(int jobIdColNo) {
		this.jobIdColNo = jobIdColNo;
	}
}
