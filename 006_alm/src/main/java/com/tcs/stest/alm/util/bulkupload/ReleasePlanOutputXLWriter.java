/*
 * Writes the per-row system output of a release plan bulk upload into a jxl output sheet: a job id
 * cell and an error cell, both placed at offsets from the system output column given to the
 * constructor. Callers write a job id for a row, a numbered error list, a single error message or
 * blanks. Every write goes through writeCell, which adds a Label with the shared system output
 * format. Writing a job id also clears the error cell of that row.
 */
package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.util.ALMApplicationProperties;

import java.util.ArrayList;

import jxl.CellView;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class ReleasePlanOutputXLWriter {
	
	private WritableSheet outputSheet;
	private int sysOutputColNo;
	private int errorColNo;
	private int jobIdColNo;
	
	/**
	 * Both derived columns are fixed here; for example, with sysOutputColNo 10 and a job id index
	 * of 1, the job id goes to column 11.
	 */
	public ReleasePlanOutputXLWriter(WritableSheet outputSheet, int sysOutputColNo) {
		this.outputSheet = outputSheet;
		this.sysOutputColNo = sysOutputColNo;
		this.setJobIdColNo(sysOutputColNo + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_JOB_ID_INDEX);
		this.setErrorColNo(sysOutputColNo + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_ERROR_INDEX);
	}


	
	public void writeBlankSystemOutput(int rowNo) throws WriteException{
		
		
		// writeJobId with null already blanks both cells; the error cell is then written null once
		// more.
		this.writeJobId(rowNo,null);
		String msg;
		msg = null;
		this.writeError(rowNo,msg);
			
		
	}
	public void writeError(int rowNo, String message) throws WriteException{
		writeCell(getErrorColNo(), rowNo, message, BulkUploadUtilities.getSystemOutputDataFormat());
	}
		
	
	/**
	 * Callers should provide a list of String messages that has to be displayed in the Error Column.
	 * Each message is numbered and formatted with the error list template within a single Error cell.
	 * @param rowNo	row no in which the error occurred
	 * @param messages	list of String error messages.
	 * @throws WriteException
	 */
	public void writeError(int rowNo, ArrayList<String> messages) throws WriteException{
		StringBuffer formattedMsg = new StringBuffer();
		int size = messages.size();
		String eachErrorMsg = null;
		for (int i = 0; i < size; i++) {
			
			// Numbering starts at 1, so two messages give entries 1 and 2, each formatted by the
			// list template and appended with no separator added here.
			eachErrorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE, ((i + 1)), messages.get(i));
			formattedMsg.append(eachErrorMsg);
		}
		CellView rv=new CellView();
		// Row height scales with the message count: three messages give 3*2*256 = 1536, and an
		// empty list gives 0 and an empty error cell.
		rv.setSize(((size*2)*256));
		
		this.getOutputSheet().setRowView(rowNo,rv);
		writeCell(getErrorColNo(), rowNo, formattedMsg.toString(), BulkUploadUtilities.getSystemOutputDataFormat());
	}
	
	public void writeJobId(int rowNo, String jobId) throws WriteException {
		writeCell(getJobIdColNo(), rowNo, jobId, BulkUploadUtilities.getSystemOutputDataFormat());
		// Because the error cell is cleared here, a job id written for a row drops any error
		// written to it before.
		writeCell(getErrorColNo(), rowNo, null,BulkUploadUtilities.getSystemOutputDataFormat());
	
	}
	
	public void writeCell(int colNo,int rowNo, String contents, WritableCellFormat cellFormat) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, cellFormat);
		this.getOutputSheet().addCell(outputCell);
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



	public int getSysOutputColNo() {
		return sysOutputColNo;
	}



	/**
	 * Only this field changes; jobIdColNo and errorColNo keep the values derived in the
	 * constructor.
	 */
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
