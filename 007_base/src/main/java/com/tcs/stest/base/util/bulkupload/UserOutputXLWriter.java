package com.tcs.stest.base.util.bulkupload;

import jxl.format.CellFormat;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

/**
 * The Class UserOutputXLWriter.
 */
public class UserOutputXLWriter {

	/** The output sheet. */
	private WritableSheet outputSheet;

	/** The data cell format, shared by all data cells of this sheet. */
	private CellFormat dataCellFormat;

	/**
	 * Instantiates a new user output xl writer.
	 * 
	 * @param outputSheet
	 *            the output sheet
	 */
	public UserOutputXLWriter(WritableSheet outputSheet) {
		this.outputSheet = outputSheet;
	}

	/**
	 * Write sys header.
	 * 
	 * @param colNo
	 *            the col no
	 * @param rowNo
	 *            the row no
	 * @param contents
	 *            the contents
	 * @throws WriteException
	 *             the write exception
	 */
	public void writeSysHeader(int colNo, int rowNo, String contents)
			throws WriteException {

		// jxl Label takes column first, then row, matching this method's parameter order.
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities
				.getExecHeaderDataFormat());

		getOutputSheet().addCell(outputCell);
	}

	/**
	 * Write user header.
	 * 
	 * @param colNo
	 *            the col no
	 * @param rowNo
	 *            the row no
	 * @param contents
	 *            the contents
	 * @throws WriteException
	 *             the write exception
	 */
	public void writeUserHeader(int colNo, int rowNo, String contents)
			throws WriteException {

		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities
				.getExecStepHeadDataFormat());

		// Adding a cell at an occupied position replaces the cell already there.
		getOutputSheet().addCell(outputCell);
	}

	/**
	 * Gets the output sheet.
	 * 
	 * @return the output sheet
	 */
	public WritableSheet getOutputSheet() {
		return outputSheet;
	}

	/**
	 * Write export cell.
	 * 
	 * @param colNo
	 *            the col no
	 * @param rowNo
	 *            the row no
	 * @param contents
	 *            the contents
	 * @throws WriteException
	 *             the write exception
	 */
	public void writeExportCell(int colNo, int rowNo, String contents)
			throws WriteException {

		if (dataCellFormat == null) {
			dataCellFormat = BulkUploadUtilities.getDataCellFormat();
		}
		Label outputCell = new Label(colNo, rowNo, contents, dataCellFormat);

		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Sets the width of the given column.
	 * 
	 * @param colNo
	 * @param width
	 * @throws WriteException
	 */
	public void setColumnWidth(int colNo, int width)
	throws WriteException{
		
		// Width is in jxl column-view units, measured in characters rather than pixels.
		getOutputSheet().setColumnView(colNo, width);
	}
}
