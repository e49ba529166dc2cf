package com.tcs.stest.base.util.bulkupload;

import com.tcs.stest.base.util.StestLogger;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

/**
 * The Class BulkUploadUtilities.
 */
public class BulkUploadUtilities {
	
	/** The Constant LOGGER. */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BulkUploadUtilities.class.getName());
	

	/**
	 * Gets the header data format for System headers.
	 * 
	 * @return the exec header data format
	 * @throws WriteException
	 *             the write exception
	 */
	public static WritableCellFormat getExecHeaderDataFormat()
			throws WriteException {

		// Header cells use 8-point bold Arial with thin borders on all sides and wrapped, centred
		// text.
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXEC_HEAD_DATA_FORMAT = new WritableCellFormat(dataWf);
		// Light green marks system columns, distinguishing them from sky-blue custom step headers.
		EXEC_HEAD_DATA_FORMAT.setBackground(Colour.LIGHT_GREEN);
		EXEC_HEAD_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		EXEC_HEAD_DATA_FORMAT.setWrap(true);
		EXEC_HEAD_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);

		return EXEC_HEAD_DATA_FORMAT;
	}
	
	/**
	 * Gets the header data format for the Custom Step headers
	 * 
	 * @return the exec step head data format
	 * @throws WriteException
	 *             the write exception
	 */
	public static WritableCellFormat getExecStepHeadDataFormat()
			throws WriteException {

		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXEC_STEP_HEAD_DATA_FORMAT = new WritableCellFormat(
				dataWf);
		// Sky blue marks custom step columns; otherwise it matches the system header style.
		EXEC_STEP_HEAD_DATA_FORMAT.setBackground(Colour.SKY_BLUE);
		EXEC_STEP_HEAD_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		EXEC_STEP_HEAD_DATA_FORMAT.setWrap(true);
		EXEC_STEP_HEAD_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);

		return EXEC_STEP_HEAD_DATA_FORMAT;
	}
	
	/**
	 * get the Font format for the Data values/content
	 * 
	 * @return the data cell format
	 * @throws WriteException
	 *             the write exception
	 */
	public static WritableCellFormat getDataCellFormat()
			throws WriteException {

		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		
		return EXPORT_DATA_CELL_FORMAT;
	}

}
