/*
 * Builds jxl cell formats, adds result columns to bulk-upload worksheets, and checks uploaded
 * values. The insert*OutputColumns methods look in an input sheet's header rows for existing
 * output labels. On a fresh sheet they insert and label the job id, error and related columns in
 * the writable copy, returning a positional list of column numbers that the write* methods and
 * get*ColNo offset helpers use per data row. Other methods find header columns, parse requested
 * sheet numbers, turn master-data rows into maps and comma-separated value lists, and validate
 * custom-field, parent-child and status values, reporting problems through StestException or error
 * lists.
 */
package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.service.ReqBulkUploadServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.CellView;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.format.Orientation;
import jxl.format.RGB;
import jxl.format.VerticalAlignment;
import jxl.write.DateFormat;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.hibernate.Session;

/**
 * Holds no instance fields. writeCell and the write* methods that call it are instance methods;
 * every other member is static. Because each getter returns its own new format object, a caller
 * may adjust a returned format without touching cells that use a format obtained by a separate
 * call.
 */
public class BulkUploadUtilities {

	/**
	 * Shared by every method of the class; all of its calls here log at debug level.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BulkUploadUtilities.class.getName());

	/**
	 * Bold 8-point Arial on light green, centred, wrapped, with a thin border on every side. The
	 * insert*OutputColumns methods use it for the column labels they write in the main header row
	 * and for the group label above them, except the dataset variant, which labels its columns
	 * with the row-heading format.
	 */
	public static WritableCellFormat getSystemOutputHeaderFormat()
			throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8, WritableFont.BOLD);
		WritableCellFormat SYSTEM_OUTPUT_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		SYSTEM_OUTPUT_HEADER_FORMAT.setBackground(Colour.LIGHT_GREEN);
		SYSTEM_OUTPUT_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		SYSTEM_OUTPUT_HEADER_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_HEADER_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_HEADER_FORMAT;
	}

	
	
	/**
	 * Numbers the messages from 1 through the list template and concatenates the results with
	 * nothing added between them. For example, messages a and b give template(1, a) followed by
	 * template(2, b). The text goes into the raft-automation error column of rowNo in the green
	 * data format. An empty list writes an empty string to that cell.
	 */
	public void writeError(int rowNo, ArrayList<String> messages,
			WritableSheet outputSheet) throws WriteException {
		StringBuffer formattedMsg = new StringBuffer();
		int size = messages.size();
		String eachErrorMsg = null;
		for (int i = 0; i < size; i++) {
			eachErrorMsg = String
					.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE,
							i + 1, messages.get(i));
			formattedMsg.append(eachErrorMsg);
		}
		// The column is the absolute raft-automation error index, not an offset added to a
		// system-output column as getErrorColNo computes.
		writeCell(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_INDEX_FOR_RAFT_AUTOMATION,
				rowNo,
				formattedMsg.toString(),
				getSystemOutputDataFormat(), outputSheet);
	}

	/**
	 * Single write point for the instance helpers. It wraps the text in a jxl Label at (colNo,
	 * rowNo) with the given format and adds it to the sheet. Both coordinates are zero-based, as
	 * jxl counts them.
	 */
	public void writeCell(int colNo, int rowNo, String contents,
			WritableCellFormat cellFormat, WritableSheet outputSheet)
			throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, cellFormat);
		outputSheet.addCell(outputCell);
	}
	
	 
	/**
	 * Same numbering, template and column as writeError(int, ArrayList, WritableSheet), but the
	 * caller supplies the format. A row's error cell can therefore be styled differently from the
	 * green system-output data format.
	 */
	public void writeErrorForRaft(int rowNo, ArrayList<String> messages,
			WritableCellFormat wf, WritableSheet outputSheet) throws WriteException {
		StringBuffer formattedMsg = new StringBuffer();
		int size = messages.size();
		String eachErrorMsg = null;
		for (int i = 0; i < size; i++) {
			eachErrorMsg = String
					.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE,
							i + 1, messages.get(i));
			formattedMsg.append(eachErrorMsg);
		}
		writeCell(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_INDEX_FOR_RAFT_AUTOMATION,
				rowNo,
				formattedMsg.toString(),
				wf, outputSheet);
	}

	/**
	 * Writes one message as given, without the numbering template, into the same error column as
	 * the list form.
	 */
	public void writeError(int rowNo, String message, WritableSheet outputSheet)
			throws WriteException {
		writeCell(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_INDEX_FOR_RAFT_AUTOMATION, rowNo, message,
				getSystemOutputDataFormat(), outputSheet);
	}

	/**
	 * Writes into the fixed raft-automation STM id column. insertOutputColumnsForRaftAutomation
	 * creates a header at that same index when the sheet lacks one, so the data written here lines
	 * up under it.
	 */
	public void writeSTMId(int rowNo, String stmId, WritableSheet outputSheet)
			throws WriteException {
		LOGGER.debug("rowNo " +rowNo + "StmIdColNo() "+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ID_INDEX_FOR_RAFT_AUTOMATION);
		writeCell(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ID_INDEX_FOR_RAFT_AUTOMATION, rowNo,
				stmId, getSystemOutputDataFormat(), outputSheet);
	}

	
	/**
	 * Puts the job id into the absolute job id column. It then writes a label with null contents
	 * into the raft-automation error column of the same row, so the row does not keep error text
	 * from an earlier writeError call.
	 */
	public void writeJobId(int rowNo, String jobId, WritableSheet outputSheet)
			throws WriteException {
		writeCell(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX, rowNo,
				jobId, getSystemOutputDataFormat(), outputSheet);		
		writeCell(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_INDEX_FOR_RAFT_AUTOMATION, rowNo,
				null, getSystemOutputDataFormat(), outputSheet);
	}
	
	
	/**
	 * Bold 8-point Arial on coral, centred and wrapped. insertOutputColumns,
	 * insertTaskOutputColumns and insertOutputColumnsForTestsTemplate write the folder-path cell
	 * two rows above the main header in this format.
	 */
	public static WritableCellFormat getSystemOutputMainPathFormat()
	throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8, WritableFont.BOLD);
		WritableCellFormat SYSTEM_OUTPUT_MAINPATH_FORMAT = new WritableCellFormat(
				headerWf);
		SYSTEM_OUTPUT_MAINPATH_FORMAT.setBackground(Colour.CORAL);
		SYSTEM_OUTPUT_MAINPATH_FORMAT.setAlignment(Alignment.CENTRE);
		SYSTEM_OUTPUT_MAINPATH_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_MAINPATH_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_MAINPATH_FORMAT;
	}
	
	
	/**
	 * Non-bold, left-aligned partner of the system-output header format, with the same light green
	 * fill and borders. The write* instance methods use it for every value they place, so result
	 * data stays visually inside the green output block.
	 */
	public static WritableCellFormat getSystemOutputDataFormat()
			throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8, WritableFont.NO_BOLD);
		WritableCellFormat SYSTEM_OUTPUT_DATA_FORMAT = new WritableCellFormat(
				dataWf);
		SYSTEM_OUTPUT_DATA_FORMAT.setBackground(Colour.LIGHT_GREEN);
		SYSTEM_OUTPUT_DATA_FORMAT.setAlignment(Alignment.LEFT);
		SYSTEM_OUTPUT_DATA_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_DATA_FORMAT;
	}

	/*
	 * This method returns format for the STM Id header
	 * 
	 * @return WritableCellFormat
	 */

	public static WritableCellFormat getSTMIdHeaderFormatForRaftAutomation()
			throws WriteException {
		// Every setting equals getSystemOutputHeaderFormat. insertParamColumnForRaftAutomation
		// uses this format, so a raft identifier header is green like the other output headers
		// rather than ice blue like those from insertParamColumn.
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat STM_ID_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		STM_ID_HEADER_FORMAT.setBackground(Colour.LIGHT_GREEN);
		STM_ID_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		STM_ID_HEADER_FORMAT.setWrap(true);
		STM_ID_HEADER_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return STM_ID_HEADER_FORMAT;
	}
	
	 	
	/**
	 * Bold ice-blue header used by insertParamColumn and insertParamColumnForBacklogs for the
	 * identifier and check-in comment headers they insert, setting those columns apart from the
	 * green system-output block.
	 */
	public static WritableCellFormat getSTMIdHeaderFormat()
			throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat STM_ID_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		STM_ID_HEADER_FORMAT.setBackground(Colour.ICE_BLUE);
		STM_ID_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		STM_ID_HEADER_FORMAT.setWrap(true);
		STM_ID_HEADER_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return STM_ID_HEADER_FORMAT;
	}

	/*
	 * This method returns format for STM Id data cell
	 * 
	 * @return WritableCellFormat
	 */

	public static WritableCellFormat getSTMIdDataFormat()
			throws WriteException {
		// Data-cell partner of getSTMIdHeaderFormat: the same ice-blue fill and borders, but
		// non-bold and left-aligned.
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat STM_ID_DATA_FORMAT = new WritableCellFormat(dataWf);
		STM_ID_DATA_FORMAT.setBackground(Colour.ICE_BLUE);
		STM_ID_DATA_FORMAT.setAlignment(Alignment.LEFT);
		STM_ID_DATA_FORMAT.setWrap(true);
		STM_ID_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return STM_ID_DATA_FORMAT;
	}
	
	/*
	 * This method returns format for header cells of an export sheet
	 * 
	 * @return WritableCellFormat
	 */

	public static WritableCellFormat getExportDataCellHeaderFormat()
			throws WriteException {
		// Bold, centred and wrapped with thin borders, but with no background call, so export
		// header cells keep the default cell fill.
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXPORT_DATA_CELL_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		EXPORT_DATA_CELL_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		EXPORT_DATA_CELL_HEADER_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_HEADER_FORMAT.setBorder(Border.ALL,
				BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_HEADER_FORMAT;
	}

	/*
	 * This method returns format for data cells of an export sheet
	 * 
	 * @return WritableCellFormat
	 */

	public static WritableCellFormat getDataCellFormat() throws WriteException {
		// Plain 8-point, left-aligned, wrapped cell with thin borders and no fill. It is the
		// baseline that several later formats vary by alignment, number format or fill.
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_FORMAT;
	}

	/**
	 * Same as getDataCellFormat except that the text is centred.
	 */
	public static WritableCellFormat getHeaderDataCellFormat()
			throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.CENTRE);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_FORMAT;
	}
	/**
	 * Passing NumberFormats.TEXT gives the cell the text number format. Excel then keeps what is
	 * typed into it as text instead of converting it, for example to a number or a date.
	 */
	public static WritableCellFormat getDataCellTextFormat()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
		WritableFont.NO_BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf,NumberFormats.TEXT);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_FORMAT;
	}

	/**
	 * Text is rotated by 90 degrees, bottom-aligned and centred on a very light yellow fill at 9
	 * points. Long column headings can then run up the cell instead of widening the column.
	 */
	public static WritableCellFormat getDataCellFormatForColumnHeaders()
		throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 9,
				WritableFont.NO_BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.CENTRE);
		EXPORT_DATA_CELL_FORMAT.setVerticalAlignment(VerticalAlignment.BOTTOM);
		EXPORT_DATA_CELL_FORMAT.setOrientation(Orientation.PLUS_90);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		EXPORT_DATA_CELL_FORMAT.setBackground(Colour.VERY_LIGHT_YELLOW);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * 10-point bold rotated heading on 25% grey, right-aligned and vertically centred. Only the
	 * top, right and bottom borders are set, so this format gives the left edge no border. setWrap
	 * is called twice with the same value.
	 */
	public static WritableCellFormat getDataCellFormatForColumnHeadersBold()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.RIGHT);
		EXPORT_DATA_CELL_FORMAT.setVerticalAlignment(VerticalAlignment.CENTRE);
		EXPORT_DATA_CELL_FORMAT.setOrientation(Orientation.PLUS_90);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.TOP, BorderLineStyle.THIN);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.RIGHT, BorderLineStyle.THIN);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.BOTTOM, BorderLineStyle.THIN);
		EXPORT_DATA_CELL_FORMAT.setBackground(Colour.GRAY_25);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * 9-point horizontal row heading on ice blue, left-aligned and vertically centred, with
	 * borders on every side.
	 */
	public static WritableCellFormat getDataCellFormatForRowHeaders()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 9,
				WritableFont.NO_BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setVerticalAlignment(VerticalAlignment.CENTRE);
		EXPORT_DATA_CELL_FORMAT.setOrientation(Orientation.HORIZONTAL);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		EXPORT_DATA_CELL_FORMAT.setBackground(Colour.ICE_BLUE);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * 10-point bold horizontal heading on light green. insertOutputColumnsForDatasets uses it for
	 * the three dataset column labels it writes in the main header row.
	 */
	public static WritableCellFormat getDataCellFormatForRowHeadersForDatasets()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setVerticalAlignment(VerticalAlignment.CENTRE);
		EXPORT_DATA_CELL_FORMAT.setOrientation(Orientation.HORIZONTAL);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		EXPORT_DATA_CELL_FORMAT.setBackground(Colour.LIGHT_GREEN);
		return EXPORT_DATA_CELL_FORMAT;
	}
	/**
	 * Bold, centred, horizontal heading on 25% grey. Borders are set on the top, bottom and left
	 * only, so the right edge has none from this format.
	 */
	public static WritableCellFormat getDataCellFormatForRowHeadersBold()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.CENTRE);
		EXPORT_DATA_CELL_FORMAT.setOrientation(Orientation.HORIZONTAL);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.TOP, BorderLineStyle.THIN);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.BOTTOM, BorderLineStyle.THIN);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.LEFT, BorderLineStyle.THIN);
		EXPORT_DATA_CELL_FORMAT.setBackground(Colour.GRAY_25);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * Centred horizontally and vertically and wrapped, with no border or fill.
	 */
	public static WritableCellFormat getDataCellFormatForTracebilityLink()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.CENTRE);
		EXPORT_DATA_CELL_FORMAT.setVerticalAlignment(VerticalAlignment.CENTRE);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * Bold, left-aligned, wrapped text with no border or fill.
	 */
	public static WritableCellFormat getDataCellFormatForMatrixHeading()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * Settings identical to getSystemOutputHeaderFormat: bold, centred, light green, wrapped, thin
	 * borders.
	 */
	public static WritableCellFormat getExecHeaderDataFormat()
			throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXEC_HEAD_DATA_FORMAT = new WritableCellFormat(
				dataWf);
		EXEC_HEAD_DATA_FORMAT.setBackground(Colour.LIGHT_GREEN);
		EXEC_HEAD_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		EXEC_HEAD_DATA_FORMAT.setWrap(true);
		EXEC_HEAD_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXEC_HEAD_DATA_FORMAT;
	}
	/**
	 * This and the next three header formats differ only by fill: sky blue here, then very light
	 * yellow, tan and light turquoise. Each is bold 8-point Arial, centred, wrapped, with thin
	 * borders on all sides.
	 */
	public static WritableCellFormat getTestStepColumnHeaders()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXEC_HEAD_DATA_FORMAT = new WritableCellFormat(
				dataWf);
		EXEC_HEAD_DATA_FORMAT.setBackground(Colour.SKY_BLUE);
		EXEC_HEAD_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		EXEC_HEAD_DATA_FORMAT.setWrap(true);
		EXEC_HEAD_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXEC_HEAD_DATA_FORMAT;
	}
	public static WritableCellFormat getReleaseColumnHeaders()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXEC_HEAD_DATA_FORMAT = new WritableCellFormat(
				dataWf);
		EXEC_HEAD_DATA_FORMAT.setBackground(Colour.VERY_LIGHT_YELLOW);
		EXEC_HEAD_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		EXEC_HEAD_DATA_FORMAT.setWrap(true);
		EXEC_HEAD_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXEC_HEAD_DATA_FORMAT;
	}
	public static WritableCellFormat getDefectsColumnHeaderFormat()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXEC_HEAD_DATA_FORMAT = new WritableCellFormat(
				dataWf);
		EXEC_HEAD_DATA_FORMAT.setBackground(Colour.TAN);
		EXEC_HEAD_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		EXEC_HEAD_DATA_FORMAT.setWrap(true);
		EXEC_HEAD_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXEC_HEAD_DATA_FORMAT;
	}
	public static WritableCellFormat getTestRunColumnHeaderFormat()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXEC_HEAD_DATA_FORMAT = new WritableCellFormat(
				dataWf);
		EXEC_HEAD_DATA_FORMAT.setBackground(Colour.LIGHT_TURQUOISE);
		EXEC_HEAD_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		EXEC_HEAD_DATA_FORMAT.setWrap(true);
		EXEC_HEAD_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXEC_HEAD_DATA_FORMAT;
	}
	/**
	 * Same settings and sky-blue fill as getTestStepColumnHeaders.
	 */
	public static WritableCellFormat getExecStepHeadDataFormat()
			throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXEC_STEP_HEAD_DATA_FORMAT = new WritableCellFormat(
				dataWf);
		EXEC_STEP_HEAD_DATA_FORMAT.setBackground(Colour.SKY_BLUE);
		EXEC_STEP_HEAD_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		EXEC_STEP_HEAD_DATA_FORMAT.setWrap(true);
		EXEC_STEP_HEAD_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXEC_STEP_HEAD_DATA_FORMAT;
	}
	/**
	 * Same settings and light turquoise fill as getTestRunColumnHeaderFormat.
	 */
	public static WritableCellFormat getExecDefectHeadDataFormat()
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXEC_DEF_HEAD_DATA_FORMAT = new WritableCellFormat(
				dataWf);
		EXEC_DEF_HEAD_DATA_FORMAT.setBackground(Colour.LIGHT_TURQUOISE);
		EXEC_DEF_HEAD_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		EXEC_DEF_HEAD_DATA_FORMAT.setWrap(true);
		EXEC_DEF_HEAD_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXEC_DEF_HEAD_DATA_FORMAT;
	}
	/**
	 * This and the next two group-header formats share the system-output header settings and
	 * differ only in fill: light turquoise, sky blue, and gold for the raft variant.
	 */
	public static WritableCellFormat getTestCaseGroupHeaderFormat()
	throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat SYSTEM_OUTPUT_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		SYSTEM_OUTPUT_HEADER_FORMAT.setBackground(Colour.LIGHT_TURQUOISE);
		SYSTEM_OUTPUT_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		SYSTEM_OUTPUT_HEADER_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_HEADER_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_HEADER_FORMAT;
	}
	public static WritableCellFormat getTestStepGroupHeaderFormat()
	throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat SYSTEM_OUTPUT_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		SYSTEM_OUTPUT_HEADER_FORMAT.setBackground(Colour.SKY_BLUE);
		SYSTEM_OUTPUT_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		SYSTEM_OUTPUT_HEADER_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_HEADER_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_HEADER_FORMAT;
	}
	
	
	
	public static WritableCellFormat getRaftTestStepGroupHeaderFormat()
	throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat SYSTEM_OUTPUT_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		SYSTEM_OUTPUT_HEADER_FORMAT.setBackground(Colour.GOLD);
		SYSTEM_OUTPUT_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		SYSTEM_OUTPUT_HEADER_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_HEADER_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_HEADER_FORMAT;
	}

	/**
	 * Checks one header-to-field mapping of the upload configuration. When the field is not
	 * nullable and the header is null or blank after trimming, the unspecified-mapping message,
	 * formatted with fieldName, is appended to jsonConfigErrors. Nothing is thrown, so several
	 * mapping problems can be gathered in one list.
	 */
	public static void validateConfigColumnMapping(String headerName,
			String fieldName, boolean nullable,
			ArrayList<String> jsonConfigErrors) {
		// Only the local copy is trimmed, so a header of spaces alone counts as blank; the
		// caller's string is untouched.
		headerName = headerName != null ? headerName.trim() : null;
		if (!nullable && (headerName == null || "".equals(headerName))) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_COLUMN_MAPPING_UNSPECIFIED;
			msg = String.format(msg, fieldName);
			jsonConfigErrors.add(msg);
		}
	}

	/**
	 * Runs the blank check above and then, for a header that is given, requires fieldName to be a
	 * key of customFieldDataVOMap. The two messages exclude each other, since the first needs a
	 * blank header and the second a non-blank one, so each call adds at most one error.
	 */
	public static void validateConfigColumnMapping(String headerName,
			String fieldName, boolean nullable,
			ArrayList<String> jsonConfigErrors, Map customFieldDataVOMap) {
		validateConfigColumnMapping(headerName, fieldName, nullable,
				jsonConfigErrors);
		// checks that the mapped custom field exists
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap
				.get(fieldName);
		// The header is trimmed again here because this overload's parameter was never reassigned;
		// the trim inside the other overload changed only that method's copy.
		if (headerName != null && !"".equals(headerName.trim())
				&& customFieldDataVO == null) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NONEXISTENT_CUSTOM_FIELD;
			msg = String.format(msg, fieldName);
			jsonConfigErrors.add(msg);
		}
	}

	/**
	 * Step-level variant of the blank check. The message template receives the group name first
	 * and the field name second.
	 */
	public static void validateStepCustomConfigColumnMapping(String headerName,
			String fieldName, boolean nullable,
			ArrayList<String> jsonConfigErrors, String groupName) {
		headerName = headerName != null ? headerName.trim() : null;
		if (!nullable && (headerName == null || "".equals(headerName))) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CUSTOM_FIELD_CONFIG_COLUMN_MAPPING_UNSPECIFIED;
			msg = String.format(msg, groupName, fieldName);
			jsonConfigErrors.add(msg);
		}
	}

	/**
	 * Same pairing as the custom-field overload above, with groupName passed to both messages so
	 * each error names its group.
	 */
	public static void validateStepCustomConfigColumnMapping(String headerName,
			String fieldName, boolean nullable,
			ArrayList<String> jsonConfigErrors, Map customFieldDataVOMap,
			String groupName) {
		validateStepCustomConfigColumnMapping(headerName, fieldName, nullable,
				jsonConfigErrors, groupName);
		// checks that the mapped custom field exists
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap
				.get(fieldName);
		if (headerName != null && !"".equals(headerName.trim())
				&& customFieldDataVO == null) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NONEXISTENT_CUSTOM_FIELD_BY_GROUP;
			msg = String.format(msg, groupName, fieldName);
			jsonConfigErrors.add(msg);
		}
	}

	/**
	 * Scans row rowNo left to right and returns the column of the first cell whose trimmed text
	 * equals cellContent, ignoring case, or -1 if none matches. For example, a cell holding ' Job
	 * Id ' matches 'JOB ID'. cellContent must not be null because equalsIgnoreCase is called on
	 * it. The result comes from cell.getColumn(), so it is a sheet column index.
	 */
	public static int findCell(Sheet sheet, Integer rowNo, String cellContent) {
		int colNo = -1;
		Cell[] cellArr = sheet.getRow(rowNo);
		int length = cellArr.length;
		Cell cell = null;
		String contents = null;
		for (int i = 0; i < length; i++) {
			cell = cellArr[i];
			contents = cell.getContents();
			if (cellContent.equalsIgnoreCase(contents != null ? contents.trim()
					: null)) {
				colNo = cell.getColumn();
				break;
			}
		}
		return colNo;
	}
	/**
	 * Case-sensitive twin of findCell. A cell holding ' Job Id ' matches 'Job Id' but not 'JOB
	 * ID'.
	 */
	public static int findCellForTextItem(Sheet sheet, Integer rowNo, String cellContent) {
		int colNo = -1;
		Cell[] cellArr = sheet.getRow(rowNo);
		int length = cellArr.length;
		Cell cell = null;
		String contents = null;
		for (int i = 0; i < length; i++) {
			cell = cellArr[i];
			contents = cell.getContents();
			if (cellContent.equals(contents != null ? contents.trim()
					: null)) {
				colNo = cell.getColumn();
				break;
			}
		}
		return colNo;
	}

	/**
	 * Confirms that a header with the given text exists in row rowNo, comparing case-insensitively
	 * after trimming both sides. On success it returns the cell's own text, untrimmed and in the
	 * sheet's case. When nothing matches, including when cellContent is null or empty, it formats
	 * the invalid-header message and passes it to
	 * ReqAndTestCaseServiceUtilities.throwStestException.
	 */
	public static String getCellContent(Sheet sheet, Integer rowNo,	String cellContent) throws StestException {
		Cell[] cellArr = sheet.getRow(rowNo);
		int length = cellArr.length;
		Cell cell = null;
		String contents = null;
		Boolean cellFound = false;
		LOGGER.debug("cellArr length "+length);
		 for (int i = 0; i < length; i++) { cell = cellArr[i];
		contents = cell.getContents();
		LOGGER.debug(" cell contents "+contents); 	
		 // The null and empty checks sit inside the match condition, so an empty cellContent never
		 // matches and the loop ends in the not-found branch.
		 if(cellContent!=null && !"".equals(cellContent) && cellContent.trim().equalsIgnoreCase((contents != null ? contents.trim() : null))){
			 cellFound = true;
			 break;
		 }
		}
		 LOGGER.debug(" Col No "+cellFound);
		 LOGGER.debug("con"+contents);
		 if(!cellFound){
			 String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_INVALID_COLUMN_HEADERNAME, cellContent);
			 ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");	 
		 }
				
		// contents still holds the matched cell's text because the loop breaks at once on a match.
		return contents;
	}
	
	/**
	 * Identical to getCellContent except that the header comparison is case-sensitive.
	 */
	public static String getCellContentFortItem(Sheet sheet, Integer rowNo,	String cellContent) throws StestException {
		Cell[] cellArr = sheet.getRow(rowNo);
		int length = cellArr.length;
		Cell cell = null;
		String contents = null;
		Boolean cellFound = false;
		LOGGER.debug("cellArr length "+length);
		 for (int i = 0; i < length; i++) { cell = cellArr[i];
		contents = cell.getContents();
		LOGGER.debug(" cell contents "+contents); 	
		 if(cellContent!=null && !"".equals(cellContent) && cellContent.trim().equals((contents != null ? contents.trim() : null))){
			 cellFound = true;
			 break;
		 }
		}
		 LOGGER.debug(" Col No "+cellFound);
		 LOGGER.debug("con"+contents);
		 if(!cellFound){
			 String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_INVALID_COLUMN_HEADERNAME, cellContent);
			 ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");	 
		 }
				
		return contents;
	}

	
	/**
	 * Adds the check-in comment and identifier columns at positions six to the left of their usual
	 * constants. It writes templateString in the coral main-path format into the folder-path row
	 * above the check-in comment column. It neither looks for nor inserts the system-output block
	 * that insertOutputColumns adds.
	 */
	public static void insertOutputColumnsForTestsTemplate(Sheet inputSheet,
			WritableSheet outputSheet, int mainHeaderRowNo,
			String stmIdColumnLabel, String templateString)
			throws WriteException {
		// Same row layout as insertOutputColumns: group labels sit one row above the main header
		// row, and the folder path sits two rows above it.
		int firstHeaderRowNo = mainHeaderRowNo - 1;
		int folderMainPathRowNo = mainHeaderRowNo - 2;

		// insertParamColumn reuses a column that already has this header, so running the method on
		// a sheet that already carries these columns inserts nothing new.
		insertParamColumn(
				outputSheet,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_INDEX -6,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_LABEL,
				firstHeaderRowNo, mainHeaderRowNo);

		insertParamColumn(
				outputSheet,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ID_INDEX -6,
				stmIdColumnLabel, firstHeaderRowNo, mainHeaderRowNo);
		Label outputCell = null;
		outputCell = new Label(
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_INDEX-6,
				folderMainPathRowNo, templateString,
				getSystemOutputMainPathFormat());
		outputSheet.addCell(outputCell);
	}
	/**
	 * Prepares the writable copy of an uploaded sheet for results. A sheet is fresh when the
	 * group-label row of the input sheet has no system-output label. Only then are output columns
	 * inserted, labelled, and grouped under a merged system-output label and folder-path cell. The
	 * identifier column, and outside backlog mode the check-in comment column, are located or
	 * inserted on every call. Returns [freshSheet, sysOutputColNo, stmIdColNo], plus
	 * stmCommentColNo when isBacklogAction is false.
	 */
	public static ArrayList insertOutputColumns(Sheet inputSheet,
			WritableSheet outputSheet, int mainHeaderRowNo,
			String stmIdColumnLabel, String folderMainPathData, boolean isBacklogAction)
			throws WriteException {
		int firstHeaderRowNo = mainHeaderRowNo - 1;
		int  folderMainPathRowNo = mainHeaderRowNo - 2;
		// Detection reads the input sheet as uploaded. On a sheet that already holds the label,
		// such as a returned result sheet, the found column becomes sysOutputColNo and no columns
		// are inserted.
		int sysOutputColNo = findCell(
				inputSheet,
				firstHeaderRowNo,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL);
		boolean freshSheet = sysOutputColNo == -1;
		Label outputCell = null;
		if (freshSheet) {
			// On a fresh sheet the system-output column is the constant index where its label is
			// written below.
			sysOutputColNo = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX;
			// Each insertColumn shifts the cells at and to the right of its index one column
			// right. Every later insert therefore counts positions in the sheet as already changed
			// by the earlier ones, and reordering these calls changes where each blank column
			// lands.
			outputSheet
					.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX);
			// Backlog mode draws every output column position from its own set of index constants.
			int errorColumnIndex = isBacklogAction?ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_ERROR_INDEX:ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_INDEX;
			int sysCmtsIndex = isBacklogAction?ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_SYSTEM_COMMENTS_INDEX:ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_COMMENTS_INDEX;
			int chkInTimeIndex = isBacklogAction?ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_CHECK_IN_TIME_INDEX:ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_TIME_INDEX;
			int chkInByIndex = isBacklogAction?ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_CHECK_IN_BY_INDEX:ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_BY_INDEX;

			// Outside backlog mode the revision, system comments, check-in time and check-in by
			// columns are added as well. Backlog sheets get only the job id and error columns.
			if(!isBacklogAction){
				outputSheet
				.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_REVISION_NO_INDEX);
			}
			outputSheet.insertColumn(errorColumnIndex);
			if(!isBacklogAction){
				outputSheet.insertColumn(sysCmtsIndex);
				outputSheet.insertColumn(chkInTimeIndex);
				outputSheet.insertColumn(chkInByIndex);
			}

			// Each inserted column gets its label in the main header row, in the green header
			// format.
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			if(!isBacklogAction){
				outputCell = new Label(
						ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_REVISION_NO_INDEX,
						mainHeaderRowNo,
						ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_REVISION_NO_LABEL,
						getSystemOutputHeaderFormat());
				outputSheet.addCell(outputCell);
			}
			outputCell = new Label(
					errorColumnIndex,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			if(!isBacklogAction){
				outputCell = new Label(
						sysCmtsIndex,
						mainHeaderRowNo,
						ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_COMMENTS_LABEL,
						getSystemOutputHeaderFormat());
				outputSheet.addCell(outputCell);
				outputCell = new Label(
						chkInTimeIndex,
						mainHeaderRowNo,
						ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_TIME_LABEL,
						getSystemOutputHeaderFormat());
				outputSheet.addCell(outputCell);
				outputCell = new Label(
						chkInByIndex,
						mainHeaderRowNo,
						ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_BY_LABEL,
						getSystemOutputHeaderFormat());
				outputSheet.addCell(outputCell);
			}
			// The group label goes one row higher and is then merged across the whole output
			// block.
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
					firstHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			
			// End column of both merges: the check-in by column normally, the backlog error column
			// in backlog mode.
			Integer outputSheetMergeCellsLastIndex = !isBacklogAction ? chkInByIndex: ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_ERROR_INDEX; 
			// Merges the group-label row from the job id column to that end column so one
			// system-output label heads the block.
			outputSheet.mergeCells(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX,
					firstHeaderRowNo,
					outputSheetMergeCellsLastIndex,
					firstHeaderRowNo);

			// Code For Main path column entry
			outputCell = new Label(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
					folderMainPathRowNo, folderMainPathData,
					getSystemOutputMainPathFormat());			
			outputSheet.addCell(outputCell);
			// The folder-path row is merged over the same column span as the group label above it.
			outputSheet.mergeCells(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX,
					folderMainPathRowNo,
					outputSheetMergeCellsLastIndex,
					folderMainPathRowNo);
		}
		
		// From here on the steps run for fresh and existing sheets alike. insertParamColumn
		// searches the output sheet, whose columns have already shifted because of the inserts
		// above, so the returned numbers match the written file.
		int chkCmtColIndex = isBacklogAction ? ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_CHECK_IN_COMMENT_INDEX : ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_INDEX;		
		int stmIdColIndex = isBacklogAction ? ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_STM_ID_INDEX:ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ID_INDEX;
		// Stays 0 in backlog mode, where no check-in comment column is created and the value is
		// not added to the result.
		int stmCommentColNo = 0;
		if(!isBacklogAction){
			stmCommentColNo = insertParamColumn(
					outputSheet,
					chkCmtColIndex,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_LABEL,
					firstHeaderRowNo, mainHeaderRowNo);
		}

		int stmIdColNo = 0;
		// The backlog helper writes a new header in the main header row; insertParamColumn writes
		// it in the group-label row.
		if(isBacklogAction){
			stmIdColNo = insertParamColumnForBacklogs(outputSheet, stmIdColIndex,
					stmIdColumnLabel, firstHeaderRowNo, mainHeaderRowNo);
		}
		else{
			stmIdColNo = insertParamColumn(outputSheet, stmIdColIndex,
					stmIdColumnLabel, firstHeaderRowNo, mainHeaderRowNo);
		}
		// Callers read the result by position. Index 3 exists only outside backlog mode, so
		// reading it for a backlog sheet raises IndexOutOfBoundsException.
		ArrayList result = new ArrayList();
		result.add(new Boolean(freshSheet));
		result.add(new Integer(sysOutputColNo));
		result.add(new Integer(stmIdColNo));
		if(!isBacklogAction){
			result.add(new Integer(stmCommentColNo));
		}
		return result;
	}

	/**
	 * A sheet counts as fresh when row index 2 of the input sheet has no job id label. A fresh
	 * sheet gets only job id and error columns at their fixed raft indices, with no group label,
	 * merge or folder-path row. The identifier column is then located or inserted at the raft STM
	 * id index. Returns [freshSheet, sysOutputColNo, stmIdColNo].
	 */
	public static ArrayList insertOutputColumnsForRaftAutomation(Sheet inputSheet,
			WritableSheet outputSheet, int mainHeaderRowNo,
			String stmIdColumnLabel, String folderMainPathData, boolean isBacklogAction, boolean isRaftAutomation)
			throws WriteException {
		
		int firstHeaderRowNo = mainHeaderRowNo - 1;
		LOGGER.debug("firstHeaderRowNo n insertOutputColumnsForRaftAutomation"+firstHeaderRowNo);
		// Row 2 is a fixed zero-based index here and does not follow mainHeaderRowNo.
		int sysOutputColNo = findCell(
				inputSheet,
				2,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_LABEL);
		
		boolean freshSheet = sysOutputColNo == -1;
		Label outputCell = null;
		if (freshSheet) {
			LOGGER.debug("it s  a fresh sheet");
			sysOutputColNo = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX;
			outputSheet
					.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX);
			int errorColumnIndex = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_INDEX_FOR_RAFT_AUTOMATION;
			outputSheet.insertColumn(errorColumnIndex);

			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputCell = new Label(
					errorColumnIndex,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);

		}

		int stmIdColIndex = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ID_INDEX_FOR_RAFT_AUTOMATION;
		// mainHeaderRowNo is passed as both header rows. The search therefore covers only the main
		// header row, and the vertical merge inside insertParamColumnForRaftAutomation spans a
		// single cell.
		int stmIdColNo = insertParamColumnForRaftAutomation(outputSheet, stmIdColIndex,
				stmIdColumnLabel, mainHeaderRowNo, mainHeaderRowNo);

		ArrayList result = new ArrayList();
		result.add(new Boolean(freshSheet));
		result.add(new Integer(sysOutputColNo));
		result.add(new Integer(stmIdColNo));
		
		return result;
	}

	/**
	 * Task sheets use the backlog index constants. A fresh sheet gets job id, error and system
	 * comments columns, and the group label and folder path are merged from the job id column to
	 * the system comments column. The identifier column goes at the backlog index through
	 * insertParamColumn, so a new header lands in the group-label row. Returns [freshSheet,
	 * sysOutputColNo, stmIdColNo].
	 */
	public static ArrayList insertTaskOutputColumns(Sheet inputSheet,
			WritableSheet outputSheet, int mainHeaderRowNo,
			String stmIdColumnLabel, String folderMainPathData)
			throws WriteException {
		int firstHeaderRowNo = mainHeaderRowNo - 1;
		int  folderMainPathRowNo = mainHeaderRowNo - 2;
		int sysOutputColNo = findCell(
				inputSheet,
				firstHeaderRowNo,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL);
		boolean freshSheet = sysOutputColNo == -1;
		Label outputCell = null;
		if (freshSheet) {
			sysOutputColNo = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX;
			outputSheet
					.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX);
			int errorColumnIndex = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_ERROR_INDEX;
			int sysCmtsIndex = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_SYSTEM_COMMENTS_INDEX;

			outputSheet.insertColumn(errorColumnIndex);
			outputSheet.insertColumn(sysCmtsIndex);

			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputCell = new Label(
					errorColumnIndex,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);

			outputCell = new Label(
					sysCmtsIndex,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_COMMENTS_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);

			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
					firstHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputSheet.mergeCells(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX,
					firstHeaderRowNo,
					sysCmtsIndex,
					firstHeaderRowNo);

			// Code For Main path column entry
			outputCell = new Label(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
					folderMainPathRowNo, folderMainPathData,
					getSystemOutputMainPathFormat());			
			outputSheet.addCell(outputCell);
			outputSheet.mergeCells(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX,
					folderMainPathRowNo,
					sysCmtsIndex,
					folderMainPathRowNo);
		}
		int stmIdColIndex = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_STM_ID_INDEX;

		int stmIdColNo = insertParamColumn(outputSheet, stmIdColIndex,
				stmIdColumnLabel, firstHeaderRowNo, mainHeaderRowNo);

		ArrayList result = new ArrayList();
		result.add(new Boolean(freshSheet));
		result.add(new Integer(sysOutputColNo));
		result.add(new Integer(stmIdColNo));
		return result;
	}
	
	/**
	 * A fresh dataset sheet gets job id, error and system comments columns at the dataset indices.
	 * Their labels use the bold green row-heading format, and a merged system-output label sits
	 * above them. No identifier column or folder path is handled, and the result holds only
	 * [freshSheet, sysOutputColNo].
	 */
	public static ArrayList insertOutputColumnsForDatasets(Sheet inputSheet,
			WritableSheet outputSheet, int mainHeaderRowNo)
			throws WriteException {
		int firstHeaderRowNo = mainHeaderRowNo - 1;
		int sysOutputColNo = findCell(
				inputSheet,
				firstHeaderRowNo,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL);
		boolean freshSheet = sysOutputColNo == -1;
		Label outputCell = null;
		
		if (freshSheet) {
			CellView cv = new CellView();
			cv.setSize(7680);
			sysOutputColNo = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX;
			
			outputSheet
			.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_JOB_ID_INDEX);
			outputSheet
			.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_ERROR_INDEX);
			
			outputSheet.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_SYSTEM_COMMENTS_INDEX);
			
			
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_JOB_ID_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_LABEL,
					getDataCellFormatForRowHeadersForDatasets());
			outputSheet.addCell(outputCell);
			
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_ERROR_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_LABEL,
					getDataCellFormatForRowHeadersForDatasets());
			outputSheet.addCell(outputCell);
			
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_SYSTEM_COMMENTS_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_COMMENTS_LABEL,
					getDataCellFormatForRowHeadersForDatasets());
			outputSheet.addCell(outputCell);
			

			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
					firstHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputSheet.mergeCells(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX,
					firstHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_SYSTEM_COMMENTS_INDEX,
					firstHeaderRowNo);
		}
		ArrayList result = new ArrayList();
		result.add(new Boolean(freshSheet));
		result.add(new Integer(sysOutputColNo));

		return result;
	}
	/**
	 * A fresh defect sheet gets job id and error columns at the defect indices and a system-output
	 * label merged over those two; sysOutputColNo is then set to the defect system-output index.
	 * The identifier header text comes from getStmIdColumnFullText. On a sheet that is not fresh,
	 * sysOutputColNo is the column findCell returned.
	 */
	public static ArrayList insertOutputColumnsDefect(Sheet inputSheet,
			WritableSheet outputSheet, int mainHeaderRowNo,
			String stmIdColumnLabel) throws WriteException {
		int firstHeaderRowNo = mainHeaderRowNo - 1;
		int sysOutputColNo = findCell(
				inputSheet,
				firstHeaderRowNo,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL);
		boolean freshSheet = sysOutputColNo == -1;
		Label outputCell = null;
		if (freshSheet) {
			outputSheet
					.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_JOB_ID_INDEX);
			outputSheet
					.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_ERROR_INDEX);
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_JOB_ID_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_ERROR_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_SYSTEM_OUTPUT_INDEX,
					firstHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputSheet.mergeCells(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_JOB_ID_INDEX,
					firstHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_ERROR_INDEX,
					firstHeaderRowNo);
			sysOutputColNo = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_SYSTEM_OUTPUT_INDEX;
		}
		String stmIdColumnFullText = getStmIdColumnFullText(stmIdColumnLabel);
		// Found or inserted like the other identifier columns; a new header goes in the
		// group-label row at the defect STM id index.
		int stmIdColNo = insertParamColumn(
				outputSheet,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_STM_ID_INDEX,
				stmIdColumnFullText, firstHeaderRowNo, mainHeaderRowNo);
		ArrayList result = new ArrayList();
		result.add(new Boolean(freshSheet));
		result.add(new Integer(sysOutputColNo));
		result.add(new Integer(stmIdColNo));
		return result;
	}

	/**
	 * Test-run version of the defect layout, using the TEXEC indices. When stmIdColumnLabel is
	 * null no identifier column is handled and the result has two elements instead of three, so a
	 * caller reading index 2 must have passed a label.
	 */
	public static ArrayList insertOutputColumnsTestRuns(Sheet inputSheet,
			WritableSheet outputSheet, int mainHeaderRowNo,
			String stmIdColumnLabel) throws WriteException {
		int firstHeaderRowNo = mainHeaderRowNo - 1;
		int sysOutputColNo = findCell(
				inputSheet,
				firstHeaderRowNo,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL);
		boolean freshSheet = sysOutputColNo == -1;
		Label outputCell = null;
		if (freshSheet) {
			outputSheet
					.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_TEXEC_JOB_ID_INDEX);
			outputSheet
					.insertColumn(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_TEXEC_ERROR_INDEX);
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_TEXEC_JOB_ID_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_TEXEC_ERROR_INDEX,
					mainHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputCell = new Label(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_TEXEC_SYSTEM_OUTPUT_INDEX,
					firstHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_LABEL,
					getSystemOutputHeaderFormat());
			outputSheet.addCell(outputCell);
			outputSheet.mergeCells(
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_TEXEC_JOB_ID_INDEX,
					firstHeaderRowNo,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_TEXEC_ERROR_INDEX,
					firstHeaderRowNo);
			sysOutputColNo = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_TEXEC_SYSTEM_OUTPUT_INDEX;
		}
		int stmIdColNo = 0;
		if (stmIdColumnLabel != null) {
			String stmIdColumnFullText = getStmIdColumnFullText(stmIdColumnLabel);

			stmIdColNo = insertParamColumn(
					outputSheet,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_TEXEC_STM_ID_INDEX,
					stmIdColumnFullText, firstHeaderRowNo, mainHeaderRowNo);

		}
		
		ArrayList result = new ArrayList();
		result.add(new Boolean(freshSheet));
		result.add(new Integer(sysOutputColNo));
		if(stmIdColumnLabel!=null){
			result.add(new Integer(stmIdColNo));
		}
		return result;
	}

	/**
	 * Builds the identifier header as '<STM id label> (<given label>)'. For example, 'Defect'
	 * becomes the STM id label constant followed by ' (Defect)'. A null argument produces the text
	 * 'null' inside the brackets, since String.format prints null that way.
	 */
	public static String getStmIdColumnFullText(String stmIdColumnLabel) {
		String stmIdColHeaderTemplate = "%s (%s)";
		String stmIdColumnFullText = String.format(
				stmIdColHeaderTemplate,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ID_LABEL,
				stmIdColumnLabel);
		return stmIdColumnFullText;
	}

	/**
	 * This method returns the column number of the given column name found in
	 * the first or second header row. If the column name does not exist, it
	 * inserts a new column at the given index.
	 * 
	 * @param outputSheet
	 * @param colNoConstant
	 * @param colHeaderName
	 * @param firstHeaderRowNo
	 * @param mainHeaderRowNo
	 * @return
	 * @throws WriteException
	 */

	private static Integer insertParamColumn(WritableSheet outputSheet,
			int colNoConstant, String colHeaderName, int firstHeaderRowNo,
			int mainHeaderRowNo) throws WriteException {
		
		// The group-label row is searched first, so a header there wins over an identical one in
		// the main header row.
		int columnNo = findCell(outputSheet, firstHeaderRowNo, colHeaderName);		
		if (columnNo == -1) {
			columnNo = findCell(outputSheet,mainHeaderRowNo,colHeaderName);
		}
		// When the header is in neither row, a blank column is inserted at the constant index,
		// shifting later columns right, and the header is written in the group-label row in ice
		// blue. The method returns that constant index; otherwise it returns the found one.
		if (columnNo== -1) {
			columnNo = colNoConstant;
			outputSheet.insertColumn(columnNo);
			Label outputCell = new Label(columnNo, firstHeaderRowNo,
					colHeaderName, getSTMIdHeaderFormat());
			outputSheet.addCell(outputCell);
		}
		return new Integer(columnNo);
	}
	
	/**
	 * Same search as insertParamColumn, but a newly inserted header is written in the main header
	 * row instead of the group-label row.
	 */
	private static Integer insertParamColumnForBacklogs(WritableSheet outputSheet,int colNoConstant, String colHeaderName, int firstHeaderRowNo,int mainHeaderRowNo) throws WriteException {
		int columnNo = findCell(outputSheet, firstHeaderRowNo, colHeaderName);	
		if (columnNo == -1) {
		columnNo = findCell(outputSheet, mainHeaderRowNo, colHeaderName);
		
		}
		if (columnNo == -1) {
		columnNo = colNoConstant;
		outputSheet.insertColumn(columnNo);
		Label outputCell = new Label(columnNo, mainHeaderRowNo, colHeaderName, getSTMIdHeaderFormat());
		outputSheet.addCell(outputCell);
		}
		return new Integer(columnNo);
	}
	
	
	/**
	 * Same search as insertParamColumn. A new header uses the green raft format, and its cell is
	 * merged vertically from firstHeaderRowNo to mainHeaderRowNo, so one label spans both header
	 * rows when they differ.
	 */
	private static Integer insertParamColumnForRaftAutomation(WritableSheet outputSheet,int colNoConstant, String colHeaderName, int firstHeaderRowNo,int mainHeaderRowNo) throws WriteException {
		int columnNo = findCell(outputSheet, firstHeaderRowNo, colHeaderName);	
		if (columnNo == -1) {
		columnNo = findCell(outputSheet, mainHeaderRowNo, colHeaderName);
		
		}
		if (columnNo == -1) {
		columnNo = colNoConstant;
		outputSheet.insertColumn(columnNo);
		Label outputCell = new Label(columnNo, firstHeaderRowNo,
				colHeaderName, getSTMIdHeaderFormatForRaftAutomation());
		outputSheet.addCell(outputCell);
		outputSheet.mergeCells(columnNo,firstHeaderRowNo,columnNo,mainHeaderRowNo);
		}
		return new Integer(columnNo);
	}

	/**
	 * This method returns the column number of the given column name found in
	 * the first or second header row, or -1 if it does not exist.
	 * 
	 * @param inputSheet
	 * @param colHeaderName
	 * @param firstHeaderRowNo
	 * @param mainHeaderRowNo
	 * @return
	 */
	public static int getParamColumnContents(Sheet inputSheet, String colHeaderName, int firstHeaderRowNo, int mainHeaderRowNo) {

		String contents = null;		
		// Returns a column number from the input sheet, not cell contents. The group-label row is
		// searched first, then the main header row, and -1 means neither holds the header.
		int columnNo = findCell(inputSheet, firstHeaderRowNo, colHeaderName);

		if (columnNo == -1) {
			columnNo = findCell(inputSheet, mainHeaderRowNo, colHeaderName);
		}
		return columnNo;
	}

	/**
	 * Returns true only when the action column exists (actionColNo is not -1) and the trimmed cell
	 * text starts with the yes-label character after lower-casing. For example, '  Yes' trims to
	 * 'Yes' and its 'y' is compared. Blank cells and a missing column give false.
	 */
	public static boolean isActionEnabled(Sheet sheet, int actionColNo,
			int rowNo) {
		boolean enabled = false;
		if (actionColNo != -1) {
			Cell inputCell = sheet.getCell(actionColNo, rowNo);
			String action = inputCell.getContents();
			action = (action != null && !"".equals(action.trim())) ? action
					.trim() : null;
			enabled = (action != null && (action.toLowerCase().charAt(0) == ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ACTION_YES_LABEL));
		}
		return enabled;
	}

	/**
	 * This method returns sheet numbers of sheets to be processed. If the sheet
	 * numbers are out of bounds an exception is thrown.
	 * 
	 * @param sheetNos
	 * @param inputXls
	 * @return
	 * @throws StestException
	 */
	public static Integer[] getSheetNos(String sheetNos, Workbook inputXls)
			throws StestException {
		Integer[] sheetNosArr = null;
		// A null or blank request is treated as the all-sheets format.
		sheetNos = sheetNos != null && !"".equals(sheetNos.trim()) ? sheetNos
				.trim()
				: ALMApplicationProperties.BULK_UPLOAD_INPUT_SHEET_NOS_FORMAT_ALL;
		int totalNoOfSheets = inputXls.getNumberOfSheets();
		if (ALMApplicationProperties.BULK_UPLOAD_INPUT_SHEET_NOS_FORMAT_ALL
				.equals(sheetNos)) {
			// All sheets are returned as one-based numbers; a three-sheet workbook yields [1, 2,
			// 3].
			sheetNosArr = new Integer[totalNoOfSheets];
			for (int i = 0; i < totalNoOfSheets; i++) {
				sheetNosArr[i] = new Integer(i + 1);
			}
		} else {
			// A list such as '1, 3,,4' is split on commas. convertToInteger trims the tokens and
			// drops empty ones, giving [1, 3, 4]. A token such as 'x' makes it throw
			// IllegalArgumentException.
			String[] sheetNosAsString = sheetNos
					.split(",");
			sheetNosArr = convertToInteger(sheetNosAsString);
			int len = sheetNosArr.length;
			StringBuffer invalidSheetNos = new StringBuffer();
			for (int i = 0; i < len; i++) {
				if (invalidSheetNos.length() > 0)
					invalidSheetNos.append(" ,");
				// A number counts as out of bounds when it exceeds the workbook's sheet count.
				// Such numbers are collected and formatted, together with the total, into the
				// message passed to throwStestException.
				if (sheetNosArr[i].intValue() > totalNoOfSheets) {
					invalidSheetNos = invalidSheetNos.append(sheetNosArr[i]);
				}
			}
			if (invalidSheetNos.length() > 0) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_SHEET_NOS_SPECIFIED_OUT_OF_BOUNDS;
				msg = String.format(msg, invalidSheetNos, totalNoOfSheets);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_APP_001");
			}
		}
		return sheetNosArr;
	}
	/**
	 * This method returns sheet numbers of the visible sheets to be processed.
	 * If the sheet numbers are out of bounds or refer to hidden sheets an
	 * exception is thrown.
	 * 
	 * @param sheetNos
	 * @param inputXls
	 * @return
	 * @throws StestException
	 */
	public static Integer[] getUnHiddenSheetNos(String sheetNos, Workbook inputXls)
			throws StestException {
		Integer[] sheetNosArr = null;
		String msg = null;
		sheetNos = sheetNos != null && !"".equals(sheetNos.trim()) ? sheetNos
				.trim()
				: ALMApplicationProperties.BULK_UPLOAD_INPUT_SHEET_NOS_FORMAT_ALL;
		int totalNoOfSheets = inputXls.getNumberOfSheets();
		List<Integer> hiddenSheetList = new ArrayList<Integer>();
		List<Integer> unhiddenSheetList = new ArrayList<Integer>();
		Sheet sheet = null;
		Integer sheetNo = null;
		// Each sheet is classified once by its hidden setting, and its one-based number is kept in
		// either the hidden or the visible list.
		for (int i = 0; i < totalNoOfSheets; i++) {
			sheet = inputXls.getSheet(i);
			boolean isHidden = sheet.getSettings().isHidden();
			sheetNo = new Integer(i+1);
			if(isHidden){
				hiddenSheetList.add(sheetNo);
			}else{
				unhiddenSheetList.add(sheetNo);
			}
		}		
		// For all sheets only the visible ones are returned; with three sheets of which sheet 2 is
		// hidden, the result is [1, 3].
		if (ALMApplicationProperties.BULK_UPLOAD_INPUT_SHEET_NOS_FORMAT_ALL.equals(sheetNos)) {			
			Object[] ObjArr = unhiddenSheetList.toArray();
			sheetNosArr = convertToIntegerArray(ObjArr);
		} else {
			String[] sheetNosAsString = sheetNos
					.split(",");
			sheetNosArr = convertToInteger(sheetNosAsString);
			int len = sheetNosArr.length;
			StringBuffer invalidSheetNos = new StringBuffer();
			StringBuffer hiddenSheetNos = new StringBuffer();
			for (int i = 0; i < len; i++) {
				if (invalidSheetNos.length() > 0)
					invalidSheetNos.append(" ,");
				sheetNo = sheetNosArr[i];
				// A requested hidden sheet is recorded separately. A number in neither list does
				// not exist in the workbook and is reported as out of bounds.
				if(hiddenSheetList.contains(sheetNo)){
					hiddenSheetNos = hiddenSheetNos.append(sheetNo);
				}else if(!unhiddenSheetList.contains(sheetNo)){
					invalidSheetNos = invalidSheetNos.append(sheetNo);
				}
			}
			// Out-of-bounds numbers are reported first. The hidden-sheet message is used only when
			// every requested number exists but some are hidden.
			if (invalidSheetNos.length() > 0) {
				msg = ALMApplicationProperties.BULK_UPLOAD_SHEET_NOS_SPECIFIED_OUT_OF_BOUNDS;
				msg = String.format(msg, invalidSheetNos, totalNoOfSheets);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_APP_001");
			}else if(hiddenSheetNos.length()>0){
				msg = ALMApplicationProperties.BULK_UPLOAD_TEXEC_HIDDEN_MASTER_DATA_SHEET;
				msg = String.format(msg, hiddenSheetNos, totalNoOfSheets);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_APP_001");
			}
		}
		return sheetNosArr;
	}
	/**
	 * This method converts string representation nos to corresponding Integer
	 * nos. If the nos are not valid,an exception is being thrown.
	 * 
	 * @param tokens
	 * @return
	 */

	private static Integer[] convertToInteger(String[] tokens) {
		// Tokens are trimmed and empty ones skipped, so the result can be shorter than the input.
		// A failed parse surfaces as an unchecked IllegalArgumentException, which is outside the
		// StestException declared by getSheetNos and getUnHiddenSheetNos.
		int length = tokens.length;
		List<Integer> nos = new ArrayList<Integer>();
		String eachToken = null;
		for (int i = 0; i < length; i++) {
			eachToken = tokens[i].trim();
			if (!("".equals(eachToken))) {
				try {
					nos.add(new Integer(eachToken));
				} catch (NumberFormatException nf) {
					throw new IllegalArgumentException("Not a valid number");
				}
			}
		}
		return nos.toArray(new Integer[nos.size()]);
	}
	/**
	 * This method converts Object array  to corresponding Integer
	 * nos. If the nos are not valid,an exception is being thrown.
	 * 
	 * @param tokens
	 * @return
	 */

	private static Integer[] convertToIntegerArray(Object[] tokens) {
		int length = tokens.length;
		Integer[] nos = new Integer[length];
		Object eachToken = null;
		for (int i = 0; i < length; i++) {
			eachToken = tokens[i];
			// Each element's toString() is parsed back into an Integer. getUnHiddenSheetNos passes
			// it the Integer objects of its visible-sheet list.
			nos[i] = new Integer(eachToken.toString());
		}
		return nos;
	}
	
	/**
	 * This method returns whether the custom field is optional.
	 * 
	 * @param keyName
	 * @param customFieldDataVOMap
	 * @return
	 */

	public static boolean isNullableCustomField(String keyName,
			Map customFieldDataVOMap) {
		// A key without custom field data counts as optional. Otherwise the field is optional only
		// when its trimmed mandatory value equals 'no', ignoring case; any other text, such as
		// 'Yes' or 'N', makes it required. The mandatory value must not be null because trim is
		// called on it.
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap
				.get(keyName);
		boolean nullable = false;
		if (customFieldDataVO == null) {
			nullable = true;
		} else {
			String mandatory = customFieldDataVO.getMandatory();
			nullable = "no".equalsIgnoreCase(mandatory.trim());
		}
		return nullable;
	}

	/**
	 * This method returns a DomainValueVO initialised with the given PK.
	 * 
	 * @param domainValuePK
	 * @return
	 */
	public static DomainValueVO getDomainValueVO(Long domainValuePK) {
		// Sets domainValuePK, whereas createDomainValueVO below sets id; the two objects differ in
		// which property carries the key.
		DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setDomainValuePK(domainValuePK);
		return domainValueVO;
	}

	public static DomainValueVO createDomainValueVO(Long domainValuePK) {
		DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setId(domainValuePK);
		return domainValueVO;
	}

	/**
	 * Gets the Master data as a Map, having name as key and id as value.
	 * 
	 * @param masterDataCol -
	 *            represents master data as collection of object rows
	 * @return Map<String name,Long id>
	 */

	public static HashMap<String, Long> getMasterDataAsMap(
			Collection<Object[][]> masterDataCol) {
		// Each element is read as a flat row, with the id at index 0 and the name at index 1,
		// although the declared element type is Object[][]. Names are trimmed before use as keys,
		// and when two rows share a name the later row's id wins. For example, rows (5, ' Open ')
		// and (6, 'Closed') give {Open=5, Closed=6}.
		ArrayList<Object[][]> masterDataList = new ArrayList<Object[][]>(
				masterDataCol);
		HashMap<String, Long> masterDataMap = new HashMap<String, Long>();

		int i = 0;
		int size = masterDataList.size();
		Object[] row = null;
		for (i = 0; i < size; i++) {
			row = (Object[]) masterDataList.get(i);
			masterDataMap.put(row[1].toString().trim(), new Long(row[0]
					.toString()));
		}
		return masterDataMap;
	}
	/**
	 * Gets the Master data as a Map, having  id as key and domainVal as value.
	 * 
	 * @param masterDataCol -
	 *            represents master data as collection of object rows
	 * @return Map<Long id,String domainvalue>
	 */

	public static HashMap<Long, String> getIdToDomainValueMap(
			Collection<Object[][]> masterDataCol) {
		// Inverse of getMasterDataAsMap: the parsed id is the key and the trimmed name is the
		// value. A repeated id keeps the later name.
		ArrayList<Object[][]> masterDataList = new ArrayList<Object[][]>(
				masterDataCol);
		HashMap<Long, String> masterDataMap = new HashMap<Long, String>();

		int i = 0;
		int size = masterDataList.size();
		Object[] row = null;
		for (i = 0; i < size; i++) {
			row = (Object[]) masterDataList.get(i);
			masterDataMap.put(new Long(row[0].toString()), row[1].toString().trim());
		}
		return masterDataMap;
	}
	/**
	 * Gets the Master data as a Case Insensitive Map, having name as key and id
	 * as value.
	 * 
	 * @param masterDataCol -
	 *            represents master data as collection of object rows
	 * @return Map<String name,Long id>
	 */

	public static Map<String, Long> getMasterDataAsMapCaseInsensitive(
			Collection<Object[][]> masterDataCol) {
		// Same row layout as getMasterDataAsMap, stored in a commons-collections
		// CaseInsensitiveMap so lookups ignore case. Names that differ only in case collapse into
		// one entry holding the later id.
		ArrayList<Object[][]> masterDataList = new ArrayList<Object[][]>(
				masterDataCol);
		CaseInsensitiveMap map = new CaseInsensitiveMap();

		int i = 0;
		int size = masterDataList.size();
		Object[] row = null;
		for (i = 0; i < size; i++) {
			row = (Object[]) masterDataList.get(i);
			map.put(row[1].toString().trim(), new Long(row[0].toString()));
		}
		return map;
	}

	/**
	 * Gets the deleted Master data as a Map, having the first column as key
	 * and DomainValueVO as value.
	 * 
	 * @param dataList -
	 *            represents deleted master data rows
	 * @return Map<String key,DomainValueVO domainValueVO>
	 */

	public static HashMap<String, DomainValueVO> getDeletedMasterDataAsMap(
			List<Object[]> dataList) {
		// Rows here have three columns: key at index 0, value PK at index 1 and value text at
		// index 2. Unlike the master-data maps above, neither the key nor the text is trimmed.
		HashMap<String, DomainValueVO> masterDataMap = new HashMap<String, DomainValueVO>();
		int i = 0;
		int size = dataList.size();
		Object[] row = null;
		DomainValueVO domainValueVO = null;
		for (i = 0; i < size; i++) {
			row = dataList.get(i);
			domainValueVO = new DomainValueVO();
			domainValueVO.setDomainValuePK(new Long(row[1].toString()));
			domainValueVO.setDomainValue(row[2].toString());
			masterDataMap.put(row[0].toString(), domainValueVO);
		}
		return masterDataMap;
	}
	/*
	 * This method gets the deleted values, keyed by the given backlog type id
	 * 
	 * @param dataList - deleted value rows, BlogtypeID - backlog type id used as key
	 * @return Map<String name,DomainValueVO domainValueVO>
	 */

	public static HashMap<String, DomainValueVO> getDeletedMasterDataAsMapForBlog(
			List<Object[]> dataList,Long BlogtypeID) {
		// Rows carry the PK at index 0 and the value text at index 1, and each entry is stored
		// under BlogtypeID.toString().
		HashMap<String, DomainValueVO> masterDataMap = new HashMap<String, DomainValueVO>();
		int i = 0;
		int size = dataList.size();
		Object[] row = null;
		DomainValueVO domainValueVO = null;
		for (i = 0; i < size; i++) {
			row = dataList.get(i);
			domainValueVO = new DomainValueVO();
			domainValueVO.setDomainValuePK(new Long(row[0].toString()));
			domainValueVO.setDomainValue(row[1].toString());
			masterDataMap.put(BlogtypeID.toString(), domainValueVO);
		}
		return masterDataMap;
	}
	
	
	/**
	 * Gets the Master data as a CSV String, to be used as List of Values.
	 * 
	 * @param valueMap -
	 *            represents master data as a Map - having name as key and id as
	 *            value
	 * @return String - in CSV Format
	 */

	public static String getMasterDataLOVAsCSV(HashMap<String, Long> valueMap) {
		// Collects the keys, sorts them in natural String order, where capital letters come before
		// lower-case ones, and joins them with commas and no trailing comma. For example, {Open,
		// Closed, draft} gives 'Closed,Open,draft'. An empty map gives an empty string.
		ArrayList<String> allowedValues = new ArrayList<String>();
		Iterator<String> itr = valueMap.keySet().iterator();
		while (itr.hasNext()) {
			allowedValues.add(itr.next());
		}
		StringBuffer allowedValuesStr = new StringBuffer();
		int size = allowedValues.size();
		Collections.sort(allowedValues);
		for (int i = 0; i < size; i++) {
			allowedValuesStr.append(allowedValues.get(i));
			if (i != size - 1) {
				allowedValuesStr.append(",");
			}

		}
		return allowedValuesStr.toString();
	}
	
	/**
	 * Gets the Master data as a CSV String, to be used as List of Values.
	 * 
	 * @param valueMap -
	 *            represents master data as a Map - having name as key
	 * @return String - in CSV Format
	 */

	public static String getMasterDataTextLOVAsCSV(HashMap<String, String> valueMap) {
		// Same sort and join for a map with String values; only the keys are used.
		ArrayList<String> allowedValues = new ArrayList<String>();
		Iterator<String> itr = valueMap.keySet().iterator();
		while (itr.hasNext()) {
			allowedValues.add(itr.next());
		}
		StringBuffer allowedValuesStr = new StringBuffer();
		int size = allowedValues.size();
		Collections.sort(allowedValues);
		for (int i = 0; i < size; i++) {
			allowedValuesStr.append(allowedValues.get(i));
			if (i != size - 1) {
				allowedValuesStr.append(",");
			}

		}
		return allowedValuesStr.toString();
	}


	/**
	 * Gets the Master data as a CSV String,to be used as List of Values By
	 * comparing the Values CASE INSENSITIVE.
	 * 
	 * @param valueMap -
	 *            represents master data as a Case Insensitive Map - having name
	 *            as key and id as value
	 * @return String - in CSV Format
	 */

	static String getMasterDataLOVAsCSVCaseInsensitive(
			Map<String, Long> valueMap) {
		// Package-private. It applies the same sort and join to the keys of the given map, as that
		// map returns them.
		ArrayList<String> allowedValues = new ArrayList<String>();
		Iterator<String> itr = valueMap.keySet().iterator();
		while (itr.hasNext()) {
			allowedValues.add(itr.next());
		}
		StringBuffer allowedValuesStr = new StringBuffer();
		int size = allowedValues.size();
		Collections.sort(allowedValues);
		for (int i = 0; i < size; i++) {
			allowedValuesStr.append(allowedValues.get(i));
			if (i != size - 1) {
				allowedValuesStr.append(",");
			}

		}
		return allowedValuesStr.toString();
	}
	/**
	 * Output columns are addressed as sysOutputColNo plus a relative index. If sysOutputColNo is
	 * 10 and the relative index is 2, the error column is 12. The flag chooses between the backlog
	 * and the standard constant.
	 */
	public static int getErrorColNo(int sysOutputColNo, boolean isFromBacklogModule) {
		int relativeIndex = isFromBacklogModule?ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_ERROR_INDEX:
			ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_INDEX;
		int val = sysOutputColNo
				+ relativeIndex;
		return val;
	}
	/**
	 * Same offset rule, applied to the system comments constants.
	 */
	public static int getSysCommentsColNo(int sysOutputColNo, boolean isFromBacklogModule) {
		int relativeIndex = isFromBacklogModule?ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_SYSTEM_COMMENTS_INDEX
		:ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_COMMENTS_INDEX;
		int val = sysOutputColNo
				+ relativeIndex;
		return val;
	}
	/**
	 * Same offset rule, applied to the check-in time constants.
	 */
	public static int getCheckInTimeColNo(int sysOutputColNo, boolean isFromBacklogModule) {
		int relativeIndex = isFromBacklogModule?ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_CHECK_IN_TIME_INDEX
			:ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_TIME_INDEX;
		int val = sysOutputColNo
				+ relativeIndex;
		return val;
	}
	/**
	 * Same offset rule, applied to the check-in by constants.
	 */
	public static int getCheckInByColNo(int sysOutputColNo, boolean isFromBacklogModule) {
		int relativeIndex = isFromBacklogModule?ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_CHECK_IN_BY_INDEX
			:ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_BY_INDEX;
		int val = sysOutputColNo
				+ relativeIndex;
		return val;
	}
	/**
	 * This and the single-argument helpers after it add the standard, non-backlog constants.
	 */
	public static int getJobIdColNo(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_JOB_ID_INDEX;
	}


	public static int getErrorColNo(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_ERROR_INDEX;
	}

	public static int getRevisionNoColNo(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_REVISION_NO_INDEX;
	}

	public static int getSysCommentsColNo(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_COMMENTS_INDEX;
	}

	public static int getCheckInTimeColNo(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_TIME_INDEX;
	}

	public static int getCheckInByColNo(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_BY_INDEX;
	}

	/**
	 * Defect and dataset variants follow the same addition with their own index constants.
	 */
	public static int getJobIdColNoDefect(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_JOB_ID_INDEX;
	}

	public static int getErrorColNoDefect(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_ERROR_INDEX;
	}

	public static int getJobIdColNoDataset(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_JOB_ID_INDEX;
	}
	
	public static int getErrorColNoDataset(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_ERROR_INDEX;
	}
	
	public static int getSysCommentsColNoDataset(int sysOutputColNo) {
		return sysOutputColNo
				+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_DATASET_COLUMN_SYSTEM_COMMENTS_INDEX;
	}	

	public static ReqFolderCrudVO getFolderVO(Long projectId, String UserId,
			String folderName, Long parentDirId) {
		// Fills only the user, project, name and parent directory of a new folder request object;
		// no value is checked here.
		ReqFolderCrudVO folderVO = new ReqFolderCrudVO();
		folderVO.setUserId(UserId);
		folderVO.setProjectId(projectId);
		folderVO.setName(folderName);
		folderVO.setParentDirId(parentDirId);
		return folderVO;
	}

	/**
	 * This method returns the col no of the specified columnHeader
	 * 
	 * @param headerRowNo
	 * @param headerName
	 * @param outputSheet
	 * @return
	 */
	public static int getColNo(Integer headerRowNo, String headerName,
			WritableSheet outputSheet) {
		// Case-insensitive header lookup in the output sheet; -1 means the header is missing.
		int colNo = findCell(outputSheet, headerRowNo, headerName);
		return colNo;
	}

	/**
	 * Visits the keys 'Key1' to 'Key100', skipping missing ones and ones without values. In each
	 * values list the first row whose element 2 equals 'Y' supplies element 0, as text, for both
	 * the domain value and the domain id. The objects in the map change in place, and later rows
	 * marked 'Y' are ignored.
	 */
	public static void setDefaultCustomFieldValues(Map customFieldDataVOMap) {
		CustomFieldDataVO dataVO = null;
		String customFieldSelectedValue = null;

		for (int i = 1; i <= 100; i++) {
			dataVO = (CustomFieldDataVO) customFieldDataVOMap.get("Key" + i);
			if (dataVO != null && dataVO.getValues() != null
					&& !dataVO.getValues().isEmpty()) {
				for (int j = 0; j < dataVO.getValues().size(); j++) {
					if ("Y".equals(dataVO.getValues().get(j)[2])) {
						customFieldSelectedValue = (dataVO
								.getValues().get(j))[0].toString();
						dataVO.setDomainValue(customFieldSelectedValue);
						dataVO.setDomainId(customFieldSelectedValue);
						break;
					}
				}
			}
		}

	}

	/**
	 * This method validates the custom field value according to the field
	 * type (Text, LOV, MultiSelect, UserSelect, UserMultiSelect, Date,
	 * DecimalField, NumberField).
	 * 
	 * @param session -
	 *            hibernate session
	 * @param keyName-
	 *            key name of the custom field
	 * @param fieldValue -
	 *            value from the Excel sheet for the given keyName
	 * @param fieldLabel-
	 *            replaced by the field name of the custom field
	 * @param customFieldDataVOMap-
	 *            Map containing CustomFieldDataVO per key name
	 * @param projectId-
	 *            project PK
	 * @param fieldValidator-
	 *            row validator used for the checks
	 * @param fieldType-
	 *            replaced by the field type of the custom field
	 * @return the validated field value
	 * @throws StestException
	 */
	public static String validateCustomField(Session session, String keyName,
			String fieldValue, String fieldLabel,
			Map customFieldDataVOMap,Long projectId,RowFieldValidator fieldValidator,String fieldType) throws StestException {
		// keyName must be present in the map. The fieldType and fieldLabel arguments are replaced
		// by the type and name stored in that entry before the type decides which check runs.
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap
				.get(keyName);

		fieldType = customFieldDataVO.getFieldType();

		LOGGER.debug("Custom fieldVlaue" + fieldValue + " fieldType: "
				+ fieldType);
		fieldLabel = customFieldDataVO.getFieldName();

		// Text values are only checked and come back as given. The other branches return the
		// validator's result, which may differ from the input.
		if ("Text".equals(fieldType)) {
			  fieldValidator.validatorPatternCheckForCustomField(
							keyName, fieldLabel, fieldValue,
							customFieldDataVO);
		} else if ("LOV".equals(fieldType)
				|| "MultiSelect".equals(fieldType)) {
			fieldValue = fieldValidator
					.domainValFieldCheckForCustomField(keyName,
							fieldLabel, fieldValue, customFieldDataVO);

		} else if ("UserSelect".equals(fieldType)
				|| "UserMultiSelect".equals(fieldType)) { 
			fieldValue = fieldValidator.userFieldCheckForCustomField(
							session, keyName, fieldLabel, fieldValue,
							customFieldDataVO,projectId);
		}else if ("Date".equals(fieldType)) {
			
			fieldValue = fieldValidator
					.valideDateCustomField(keyName, fieldLabel,
							fieldValue, customFieldDataVO);
		}else if("DecimalField".equals(fieldType) || ("NumberField".equals(fieldType) && customFieldDataVO.getFormulaFlag()!=null && customFieldDataVO.getFormulaFlag().equalsIgnoreCase("Y"))){
			Double doubleValue = fieldValidator.validateDoubleField(fieldLabel,fieldValue);
			fieldValue = doubleValue!=null?doubleValue.toString():"";
		}
		else if("NumberField".equals(fieldType)){
			// Other NumberFields go through the long check, which is told the field is required
			// only when mandatory is exactly 'Yes'. A null result becomes an empty string.
			Long numberValue = fieldValidator.validateLongField(fieldValue,fieldLabel,"Yes".equals(customFieldDataVO.getMandatory()));
			fieldValue = numberValue!=null?numberValue.toString():"";
		}
		
		// Field types not listed above return fieldValue unchanged.
		return fieldValue;

	}

	/**
	 * This method checks the values of all child custom fields against the
	 * values of their parent fields. Validation errors are added to the row
	 * errors of the field validator.
	 * 
	 * @param dataVOMap-
	 *            Map whose keys are the custom field key names to check
	 * @param invalidCustomFieldKeys-
	 *            list of keys for the invalid custom fields
	 * @param caseCustomFieldDataVOMap-
	 *            Map containing CustomFieldDataVO per key name
	 * @param customFieldDataValuesMap-
	 *            Map of custom field values, key is keyName and value is value
	 *            of the field
	 * @param fieldValidator-
	 *            object of the RowFieldValidator class
	 * @param tableCellTextForCustomFields-
	 *            map with the column name for the custom fields, key is
	 *            keyName and value is column name
	 */
	public static void validateAllChildCustomFieldValue(Map dataVOMap,
			ArrayList invalidCustomFieldKeys, Map caseCustomFieldDataVOMap,
			Map<String, Object> customFieldDataValuesMap,
			RowFieldValidator fieldValidator,
			Map<String, String> tableCellTextForCustomFields)
			throws StestException {

		LOGGER.debug("@before validateAllChildCustomFieldValue");
		LOGGER.debug("@invalidCustomFieldKeys:" + invalidCustomFieldKeys);
		LOGGER.debug("@customFieldDataValuesMap:" + customFieldDataValuesMap);

		CustomFieldDataVO customFieldDataVO = null;
		CustomFieldDataVO parentCustomFieldDataVO = null;
		String parentKeyName = null;
		Object parentValue = null;
		String keyName = null;
		String colHeaderName = null;
		String parentColHeaderName = null;

		for (Iterator<String> itr = dataVOMap.keySet().iterator(); itr.hasNext();) {
			LOGGER.debug("@Inside while");
			keyName = itr.next();
			LOGGER.debug("@keyName:" + keyName);
			LOGGER.debug("customFieldDataValuesMap.get(keyName):"
					+ customFieldDataValuesMap.get(keyName));
			// A key is checked only when it has a non-empty value and is not in
			// invalidCustomFieldKeys, so fields that already failed their own checks are not
			// compared with a parent.
			if (customFieldDataValuesMap.get(keyName) != null
					&& !"".equals(customFieldDataValuesMap.get(keyName))
					&& !invalidCustomFieldKeys.contains(keyName)) {
				LOGGER.debug("@value of the child CF id valid:");
				customFieldDataVO = (CustomFieldDataVO) caseCustomFieldDataVOMap
						.get(keyName);
				if (customFieldDataVO != null) {
					parentCustomFieldDataVO = customFieldDataVO
							.getParentCustomFieldDataVO();
					LOGGER
							.debug("@parentCustomFieldDataVO:"
									+ parentCustomFieldDataVO);
					// Only children whose parent data carries a database id take part.
					if (parentCustomFieldDataVO != null
							&& parentCustomFieldDataVO
									.getCustomFieldInfoDbId() != null) {
						parentKeyName = parentCustomFieldDataVO.getKeyNo();
						LOGGER.debug("@parentKeyName:" + parentKeyName);
						if (!invalidCustomFieldKeys.contains(keyName)) {
							LOGGER.debug("@value of the parent CF id valid:");
							parentValue = customFieldDataValuesMap
									.get(parentKeyName);
							LOGGER.debug("@parentValue:" + parentValue);
							// Column labels come from tableCellTextForCustomFields when it holds a
							// non-blank entry. Otherwise the field name of the custom field data
							// is used, for child and parent alike.
							if (tableCellTextForCustomFields != null) {
								colHeaderName = tableCellTextForCustomFields
										.get(keyName);
							}
							LOGGER.debug("@colHeaderName1:" + colHeaderName);
							if (colHeaderName == null
									|| "".equals(colHeaderName.trim())) {
								colHeaderName = customFieldDataVO
										.getFieldName();
								LOGGER.debug("@colHeaderName2:"
										+ colHeaderName);
							}

							if (tableCellTextForCustomFields != null) {
								parentColHeaderName = tableCellTextForCustomFields
										.get(parentKeyName);
							}
							LOGGER.debug("@parentColHeaderName1:"
									+ parentColHeaderName);
							if (parentColHeaderName == null
									|| "".equals(parentColHeaderName.trim())) {
								parentColHeaderName = parentCustomFieldDataVO
										.getFieldName();
								LOGGER.debug("@parentColHeaderName2:"
										+ parentColHeaderName);
							}

							LOGGER.debug("@colHeaderName3:" + colHeaderName);
							// A failed check does not stop the loop; its message is appended to
							// the validator's row errors, so one pass collects the errors of every
							// child field. A parent without a value is reported the same way.
							try {
								validateChildCustomFieldValue(keyName, colHeaderName, customFieldDataValuesMap
												.get(keyName).toString(),
												parentColHeaderName,
												parentValue,
												customFieldDataVO);
							} catch (StestException ex) {
								LOGGER.debug("@ex.getMessage():"
										+ ex.getMessage());
								fieldValidator.getRowErrors().add(
										ex.getMessage());
							}
						}

					}
				}
			}
		}
		LOGGER.debug("after validateAllChildCustomFieldValue");
	}

	/**
	 * This method verifies that the comma separated child value ids belong to
	 * the given parent value ids. A StestException is thrown when no parent
	 * value is given or when a child value does not belong to the parent
	 * values.
	 * 
	 * @param keyName - key name of the custom field
	 * @param fieldLabel-
	 *            column label of the child field
	 * @param fieldValue-
	 *            comma separated child value ids
	 * @param parentColHeaderName -
	 *            column label of the parent field
	 * @param parentValue -
	 *            comma separated parent value ids
	 * @param customFieldDataVO -
	 *            custom field data of the child field
	 * @exception StestException
	 */
	public static void validateChildCustomFieldValue(String keyName,
			String fieldLabel, String fieldValue, String parentColHeaderName, Object parentValue,
			CustomFieldDataVO customFieldDataVO) throws StestException {
		LOGGER.debug("before validateChildCustomFieldValue");
		LOGGER.debug("@fieldValue: " + fieldValue);
		// A blank child value returns at once without any checks.
		if (fieldValue != null && !"".equals(fieldValue)) {
			ArrayList parentIdList = new ArrayList();
			
			if(parentValue!=null && !"".equals(parentValue)){
				String parentValueString = parentValue.toString();

				LOGGER.debug("@parentValueString: " + parentValueString);
				// Parent ids are split on commas and empty pieces dropped, so '3,,4' gives ['3',
				// '4']. A null or empty parent value is reported as an error because the child has
				// a value.
				String[] parentValueArray = parentValueString.split(",");

				LOGGER.debug("@parentValueArray[]: " + parentValueArray);
				for (int j = 0; j < parentValueArray.length; j++) {
					LOGGER.debug("parentValueArray[j] " + parentValueArray[j]);
					if (parentValueArray[j] != null
							&& !"".equals(parentValueArray[j])) {
						parentIdList.add(parentValueArray[j]);
					}
				}
			}else{
				String msg = String.format(
						ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CHILD_VALUE_ID_INVALID_WITHOUT_PARENT_VALUE,
						fieldLabel,  parentColHeaderName);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_APP_001");
			}
			

			LOGGER.debug("@parentIdList: " + parentIdList);
			boolean errorFlag = false;
			StringBuffer errorStr = new StringBuffer(",");
			// Rows of the child's values hold the id at index 0, the name at index 1 and the
			// parent id at index 5. allMasterValueMap maps every id to its name so that messages
			// can name the failing values.
			ArrayList allMasterValuesList = customFieldDataVO.getValues();
			HashMap<Long, String> allMasterValueMap = new HashMap<Long, String>();

			Collection validMasterValuesList = null;

			if (allMasterValuesList != null) {
				LOGGER.debug("@allMasterValuesList: " + allMasterValuesList);
				allMasterValueMap = getIdToDomainValueMap(allMasterValuesList);
				LOGGER.debug("@allMasterValueMap: " + allMasterValueMap);
				validMasterValuesList = getValidChildValuesList(
						allMasterValuesList, parentIdList);
				LOGGER.debug("@validMasterValuesList: "
						+ validMasterValuesList);
			}

			// Child ids are compared only when at least one child value belongs to the given
			// parents; otherwise the method ends without an error.
			if (validMasterValuesList != null && !validMasterValuesList.isEmpty()) {
				HashMap<String, Long> validMasterValueMap = getMasterDataAsMap(validMasterValuesList);
				LOGGER.debug("@validMasterValueMap: " + validMasterValueMap);
				HashMap<Long, String> validIdToDomainValueMap = getIdToDomainValueMap(validMasterValuesList);
				LOGGER
						.debug("@validIdToDomainValueMap: "
								+ validIdToDomainValueMap);
				LOGGER.debug("fieldValue " + fieldValue);
				String[] vals = fieldValue.split(",");
				Object val = null;

				for (int i = 0; i < vals.length; i++) {
					LOGGER.debug("@vals[i] " + vals[i]);
					if (vals[i] != null && vals[i].length() != 0) {
						// Each non-empty child id must parse as a long and appear among the valid
						// children. Failing ids are collected by their names.
						val = validIdToDomainValueMap.get(new Long(vals[i]));
						if (val == null) {
							errorFlag = true;
							errorStr.append(allMasterValueMap.get(new Long(vals[i])) + ",");
							LOGGER.debug("@errorStr1 " + errorStr);
						}
					}
				}
				// errorStr starts with a comma and each failure appends 'name,', so substring(1,
				// lastIndexOf(',')) strips both ends. Failures A and B give ',A,B,', and the
				// message lists 'A,B', then the field label, then the allowed names from
				// getMasterDataLOVAsCSV.
				int errCount = (errorStr.toString().split(",")).length;
				LOGGER.debug("@errCount " + errCount);
				LOGGER.debug("@errorFlag " + errorFlag);
				if (errorFlag) {
					String msg = "";
					if (errCount > 0) {
						msg = msg
								+ " "
								+ String
										.format(
												ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE,
												errorStr.substring(1,
														errorStr
																.lastIndexOf(",")),
												fieldLabel,
												getMasterDataLOVAsCSV(validMasterValueMap));
						LOGGER.debug("@msg " + msg);
					}

					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"ERR_APP_001");
				}
			}

			LOGGER.debug("after validateChildCustomFieldValue");
		} else {
			LOGGER.debug("@fieldValue is null");
		}

	}

	/*
	 * This method returns the child values whose parent id (column 5 of each row) is one of the given parent value ids
	 * 
	 *  @param allDomainValuesList - all possible values of the child field, parentValueIds - parent value ids present in the excel
	 *  @return Collection - all valid values , which corresponds to the parentIds
	 */
	public static Collection getValidChildValuesList(
			ArrayList allDomainValuesList, List parentValueIds) {
		// Keeps each row whose element 5, as text, equals one of the parent ids as text. With
		// parents ['3'], a row whose parent is 3 is kept, while one with parent 4 or no parent is
		// dropped. Rows must have at least six elements, and a null or empty input gives an empty
		// list.
		ArrayList childDomainValuesList = new ArrayList();
		LOGGER.debug("before getValidChildValuesList");
		if (allDomainValuesList != null && !allDomainValuesList.isEmpty()) {
			LOGGER.debug("@allDomainValuesList: "
					+ allDomainValuesList);

			ArrayList<Object[][]> masterDataList = new ArrayList<Object[][]>(
					allDomainValuesList);
			LOGGER.debug("@masterDataList: " + masterDataList);

			int i = 0;
			int size = masterDataList.size();
			LOGGER.debug("@size: " + size);
			Object[] row = null;
			for (i = 0; i < size; i++) {
				row = (Object[]) masterDataList.get(i);
				LOGGER.debug("@i: " + i);
				LOGGER.debug("@row: " + row);
				for (int j = 0; j < parentValueIds.size(); j++) {
					LOGGER.debug("@row[5]: " + row[5]);
					LOGGER.debug("@parentValueIds.get(j).toString(): "
							+ parentValueIds.get(j).toString());

					if (row[5] != null
							&& row[5].toString().equals(
									parentValueIds.get(j).toString()))
					{
						LOGGER.debug("@adding row[5]:" + childDomainValuesList);
						childDomainValuesList.add(row);
					}
				}
			}
		}

		LOGGER.debug("@childDomainValuesList: " + childDomainValuesList);
		LOGGER.debug("after getValidChildValuesList");
		return childDomainValuesList;
	}

	/**
	 * Gold, bold, centred header with thin borders; the IA formats below use the same Arial 8 font
	 * and border scheme.
	 */
	public static WritableCellFormat getIAExportDataCellHeaderFormat()
			throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat IA_EXPORT_DATA_CELL_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		IA_EXPORT_DATA_CELL_HEADER_FORMAT.setBackground(Colour.GOLD);
		IA_EXPORT_DATA_CELL_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		IA_EXPORT_DATA_CELL_HEADER_FORMAT.setWrap(true);
		IA_EXPORT_DATA_CELL_HEADER_FORMAT.setBorder(Border.ALL,
				BorderLineStyle.THIN);
		return IA_EXPORT_DATA_CELL_HEADER_FORMAT;
	}

	/**
	 * Declared as the CellFormat interface: bold, left-aligned header on light orange with thin
	 * borders.
	 */
	public static CellFormat getIAExportMainHeaderFormat()
			throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat IA_EXPORT_MAIN_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		IA_EXPORT_MAIN_HEADER_FORMAT.setBackground(Colour.LIGHT_ORANGE);
		IA_EXPORT_MAIN_HEADER_FORMAT.setAlignment(Alignment.LEFT);
		IA_EXPORT_MAIN_HEADER_FORMAT.setWrap(true);
		IA_EXPORT_MAIN_HEADER_FORMAT.setBorder(Border.ALL,
				BorderLineStyle.THIN);
		return IA_EXPORT_MAIN_HEADER_FORMAT;
	}

	public static CellFormat getIAEmptyDataCellFormatWithBoarders()
			throws WriteException {
		// Default font and no fill; only thin borders on every side are set.
		WritableCellFormat IA_EXPORT_EMPTY_CELL_FORMAT = new WritableCellFormat();
		IA_EXPORT_EMPTY_CELL_FORMAT.setBorder(Border.ALL,
				BorderLineStyle.THIN);
		return IA_EXPORT_EMPTY_CELL_FORMAT;
	}

	/*
	 * This method returns format for row header cells
	 * 
	 * @return WritableCellFormat
	 */

	public static CellFormat getIARowHeaderCellFormat()
			throws WriteException {
		// Bold, left-aligned row header on ice blue with thin borders.
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat IA_EXPORT_ROW_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		IA_EXPORT_ROW_HEADER_FORMAT.setBackground(Colour.ICE_BLUE);
		IA_EXPORT_ROW_HEADER_FORMAT.setAlignment(Alignment.LEFT);
		IA_EXPORT_ROW_HEADER_FORMAT.setWrap(true);
		IA_EXPORT_ROW_HEADER_FORMAT.setBorder(Border.ALL,
				BorderLineStyle.THIN);
		return IA_EXPORT_ROW_HEADER_FORMAT;
	}

	/**
	 * When changeFontStyle is true, the font is set to 50% grey italic before the cell format is
	 * built from it, so that styling is part of the returned format.
	 */
	public static WritableCellFormat getIADataCellFormat(boolean changeFontStyle)
			throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		if (changeFontStyle) {
			dataWf.setColour(Colour.GREY_50_PERCENT);
			dataWf.setItalic(true);
		}

		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_FORMAT;
	}

	/**
	 * numberFormatStr is handed to jxl NumberFormat as an Excel number pattern; '0.00', for
	 * instance, shows two decimals. The grey italic option works as in getIADataCellFormat.
	 */
	public static WritableCellFormat getIARevisionDataCellFormat(boolean changeFontStyle, String numberFormatStr)
			throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		if (changeFontStyle) {
			dataWf.setColour(Colour.GREY_50_PERCENT);
			dataWf.setItalic(true);
		}
		LOGGER.debug("@numberFormat : " + numberFormatStr );
		NumberFormat numberFormat = new NumberFormat(numberFormatStr);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf, numberFormat);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * The date pattern comes from getUserDateDisplayFormat, that is, from the user's settings
	 * through DateTimeUtilities.
	 */
	public static WritableCellFormat getIADateDataCellFormat(boolean changeFontStyle, UserSettings userSettings)
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		if (changeFontStyle) {
		dataWf.setColour(Colour.GREY_50_PERCENT);
		dataWf.setItalic(true);
		}
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
		dataWf, getUserDateDisplayFormat(userSettings));
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * Same as the date version but with the user's date-time pattern from
	 * getUserDateTimeDisplayFormat.
	 */
	public static WritableCellFormat getIADateTimeDataCellFormat(boolean changeFontStyle, UserSettings userSettings)
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		if (changeFontStyle) {
			dataWf.setColour(Colour.GREY_50_PERCENT);
			dataWf.setItalic(true);
		}
		
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
		dataWf, getUserDateTimeDisplayFormat(userSettings));
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/*
     * This method returns the validated status PK, or the default status when the status cell is blank.
     * 
     *  @return Long status PK
     */
	
	 public static Long getValidateStatusMapForBlog(Session session,Long projectId, String blogId, List startStateList, int rowNo, HashMap<String, Long> statusDVMap, HashMap<String, DomainValueVO> deletedStatusDVMap,String colHeaderName, Long defStatus, Long statusPKOnScreen, RowFieldValidator fieldValidator, String statusPKDomVal) throws StestException{
	  	   // Decides the status PK for one row. startStateList must hold at least one row; its
	  	   // first row gives the start-state id (element 0) and name (element 1). The default is
	  	   // defStatus when set; otherwise it is the start state for a new item (blogId null) or
	  	   // statusPKOnScreen for an existing one. For example, an existing item with defStatus
	  	   // null, statusPKOnScreen 42 and a blank cell gets 42.
	  	   Long startStateStatusId=null;
	  	   Long defaultStatus = null;
	  	   Long statusPK = null;
	  	   // A new ReqBulkUploadServiceBeanImpl is created on every call and used only for the
	  	   // existing-item check below.
	  	   ReqBulkUploadServiceBeanImpl reqBulkUploadSBImpl = new ReqBulkUploadServiceBeanImpl();
	    	Object[] domValDetails = (Object[]) startStateList.get(0);
	    	String domId = domValDetails[0].toString();
	    	String domVal = domValDetails[1].toString();

	    	startStateStatusId = Long.parseLong(domId);
	    	
	    		if(blogId ==null){
	    			LOGGER.debug("PARAMS DEFAULT STATUS: "+defStatus);
	    			if(defStatus!=null) defaultStatus = defStatus;
	    			else defaultStatus =startStateStatusId;
	    			
	    		} else { 
	    			LOGGER.debug("PARAMS DEFAULT STATUS: "+defStatus);
	    			
	    			if(defStatus!=null) defaultStatus = defStatus;
	    			else defaultStatus = statusPKOnScreen;
	    	}
	    	
	    	LOGGER.debug("DEFAULT STATUS "+ defaultStatus);
	    	LOGGER.debug("COL HEADER NAME "+ colHeaderName);
	    	LOGGER.debug("statusPKOnScreen "+ statusPKDomVal);
	    	LOGGER.debug("START STATE "+ domVal);
	    	
	    	// With no status column configured, or a blank cell, the default applies.
	    	if (colHeaderName != null && !"".equals(colHeaderName)){
	    		
	    		String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);
	    		if(fieldValue != null && !"".equals(fieldValue)){
	    			try{
	    				// Shortcuts: a new item whose cell names the start state gets the
	    				// start-state id, and an existing item whose cell equals statusPKDomVal
	    				// keeps statusPKOnScreen. Both comparisons are case-sensitive and use the
	    				// value as returned by getFieldValue.
	    				if(blogId==null && (fieldValue.equals(domVal))){
	    					statusPK = startStateStatusId;
	    				}
	    				else if(blogId!=null && fieldValue.equals(statusPKDomVal)){
	    					
	    					statusPK = statusPKOnScreen;
	    				}
	    				else{
	    					
	    					// Any other text is checked against statusDVMap for a new item. For an
	    					// existing one, the check in ReqBulkUploadServiceBeanImpl also
	    					// receives deletedStatusDVMap. Exceptions propagate unchanged.
	    					statusPK = blogId == null ? fieldValidator
	    							.validateLOVField(
	    									ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
	    									fieldValue.trim(), statusDVMap)
	    							: reqBulkUploadSBImpl.validateDeletedValueLOVField(blogId,
	    									ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
	    									fieldValue.trim(), statusDVMap,deletedStatusDVMap);
	    				}
	    			}catch(StestException ex){
	    				throw ex;
	    			}

	    		}
	    		else {
	    			statusPK=defaultStatus;
	    		}
	    	}else{
	    		statusPK = defaultStatus;
	    	}
	    	LOGGER.debug("statusPK:" + statusPK);
	    	return statusPK;
	    }
		
	
	 /*
	     * This method returns the validated status PK, or the default status when the status cell is blank.
	     * 
	     *  @return Long status PK
	     */
		
	 public static Long getValidateStatusMap(Session session,Long projectId, String reqId, List startStateList, int rowNo, HashMap<String, Long> statusDVMap, HashMap<String, DomainValueVO> deletedStatusDVMap,Boolean workflowStrict, String colHeaderName, Long defStatus, Long statusPKOnScreen, RowFieldValidator fieldValidator, String statusPKDomVal) throws StestException{
	  	   // Same resolution as getValidateStatusMapForBlog plus workflowStrict, which must not be
	  	   // null. When it is true, defStatus is ignored: a new requirement defaults to the start
	  	   // state and an existing one to statusPKOnScreen. With a blank cell and defStatus 7, a
	  	   // new requirement gets the start-state id under workflowStrict and 7 without it.
	  	   Long startStateStatusId=null;
	  	   Long defaultStatus = null;
	  	   Long statusPK = null;
	  	   ReqBulkUploadServiceBeanImpl reqBulkUploadSBImpl = new ReqBulkUploadServiceBeanImpl();
	    	Object[] domValDetails = (Object[]) startStateList.get(0);
	    	String domId = domValDetails[0].toString();
	    	String domVal = domValDetails[1].toString();

	    	startStateStatusId = Long.parseLong(domId);
	    	
	    		if(reqId ==null){
	    			if(workflowStrict) defaultStatus =startStateStatusId;
	    			else{
	    			LOGGER.debug("PARAMS DEFAULT STATUS: "+defStatus);
	    			if(defStatus!=null) defaultStatus = defStatus;
	    			else defaultStatus =startStateStatusId;
	    			}
	    			
	    		} else { 
	    		if(workflowStrict)defaultStatus = statusPKOnScreen;
	    		else{	
	    			LOGGER.debug("PARAMS DEFAULT STATUS: "+defStatus);
	    			if(defStatus!=null) defaultStatus = defStatus;
	    			else defaultStatus = statusPKOnScreen;
	    		}
	    	}
	    	
	    	LOGGER.debug("DEFAULT STATUS "+ defaultStatus);
	    	LOGGER.debug("COL HEADER NAME "+ colHeaderName);
	    	LOGGER.debug("statusPKOnScreen "+ statusPKDomVal);
	    	LOGGER.debug("START STATE "+ domVal);
	    	
	    	if (colHeaderName != null && !"".equals(colHeaderName)){
	    		
	    		// From here on the cell is resolved exactly as in getValidateStatusMapForBlog,
	    		// with reqId in place of blogId.
	    		String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);
	    		if(fieldValue != null && !"".equals(fieldValue)){
	    			try{
	    				if(reqId==null && (fieldValue.equals(domVal))){
	    					statusPK = startStateStatusId;
	    				}
	    				else if(reqId!=null && fieldValue.equals(statusPKDomVal)){
	    					
	    					statusPK = statusPKOnScreen;
	    				}
	    				else{
	    					
	    					statusPK = reqId == null ? fieldValidator
	    							.validateLOVField(
	    									ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
	    									fieldValue.trim(), statusDVMap)
	    							: reqBulkUploadSBImpl.validateDeletedValueLOVField(reqId,
	    									ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
	    									fieldValue.trim(), statusDVMap,deletedStatusDVMap);
	    				}
	    			}catch(StestException ex){
	    				throw ex;
	    			}

	    		}
	    		else {
	    			statusPK=defaultStatus;
	    		}
	    	}else{
	    		statusPK = defaultStatus;
	    	}
	    	LOGGER.debug("statusPK:" + statusPK);
	    	return statusPK;
	    }
		
	public static WritableCellFormat getExportTcaseEntityDataCellHeaderFormat()
			throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXPORT_DATA_CELL_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		// Gold entity header; the next two formats use lavender and tan with otherwise identical
		// bold, centred, wrapped, bordered settings.
		EXPORT_DATA_CELL_HEADER_FORMAT.setBackground(Colour.GOLD);
		EXPORT_DATA_CELL_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		EXPORT_DATA_CELL_HEADER_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_HEADER_FORMAT.setBorder(Border.ALL,
				BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_HEADER_FORMAT;
	}

	public static WritableCellFormat getExportReqEntityDataCellHeaderFormat()
			throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXPORT_DATA_CELL_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		EXPORT_DATA_CELL_HEADER_FORMAT.setBackground(Colour.LAVENDER);
		EXPORT_DATA_CELL_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		EXPORT_DATA_CELL_HEADER_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_HEADER_FORMAT.setBorder(Border.ALL,
				BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_HEADER_FORMAT;
	}

	public static WritableCellFormat getExportAltReqEntityDataCellHeaderFormat()
			throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.BOLD);
		WritableCellFormat EXPORT_DATA_CELL_HEADER_FORMAT = new WritableCellFormat(
				headerWf);
		EXPORT_DATA_CELL_HEADER_FORMAT.setBackground(Colour.TAN);
		EXPORT_DATA_CELL_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
		EXPORT_DATA_CELL_HEADER_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_HEADER_FORMAT.setBorder(Border.ALL,
				BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_HEADER_FORMAT;
	}
	
	
	/**
	 * Grey 25% blank cell with thin borders. When isBottomBorderDouble is true, the bottom border
	 * is then replaced by a double line; this works only because Border.ALL is set first, since
	 * the later setBorder call overrides the bottom edge.
	 */
	public static WritableCellFormat getExportEntityBlankDataCellFormat(boolean isBottomBorderDouble)
	throws WriteException {
		WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(headerWf);
		EXPORT_DATA_CELL_FORMAT.setBackground(Colour.GRAY_25);
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.CENTRE);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		if(isBottomBorderDouble){
			
			EXPORT_DATA_CELL_FORMAT.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
		}
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * The user's date pattern is applied only when userPK is not null; otherwise userSettings is
	 * not read. Alignment, wrap and borders match getDataCellFormat(), and isBottomBorderDouble
	 * works as in getExportEntityBlankDataCellFormat.
	 */
	public static WritableCellFormat getDataCellFormat(boolean isBottomBorderDouble, Long userPK, UserSettings userSettings)
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);

		WritableCellFormat EXPORT_DATA_CELL_FORMAT  = null;
		if(userPK!=null){
			EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
					dataWf, getUserDateDisplayFormat(userSettings));
		}else{
			EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
					dataWf);
		}		
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		if(isBottomBorderDouble){
			
			EXPORT_DATA_CELL_FORMAT.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
		}
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * Wraps the pattern from DateTimeUtilities.getDateFormat in a jxl DateFormat so date cells
	 * display in the user's chosen format.
	 */
	public static DateFormat getUserDateDisplayFormat(UserSettings userSettings) {
		String userDateFormat = DateTimeUtilities
				.getDateFormat(userSettings);
		DateFormat userDateDisplayFormat = new DateFormat(userDateFormat);
		return userDateDisplayFormat;
	}
	/**
	 * Date-and-time counterpart, built from DateTimeUtilities.getDateTimeFormat.
	 */
	public static DateFormat getUserDateTimeDisplayFormat(UserSettings userSettings) {
		String userDateTimeFormat = DateTimeUtilities
				.getDateTimeFormat(userSettings);
		DateFormat userDateTimeDisplayFormat = new DateFormat(userDateTimeFormat);
		return userDateTimeDisplayFormat;
	}
	
	/**
	 * Green system-output data format carrying the user's date-time pattern, for date-time values
	 * written into output columns.
	 */
	public static WritableCellFormat getSystemOutputDateTimeFormat(UserSettings userSettings)
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat SYSTEM_OUTPUT_DATA_FORMAT = new WritableCellFormat(
				dataWf,getUserDateTimeDisplayFormat(userSettings));
		SYSTEM_OUTPUT_DATA_FORMAT.setBackground(Colour.LIGHT_GREEN);
		SYSTEM_OUTPUT_DATA_FORMAT.setAlignment(Alignment.LEFT);
		SYSTEM_OUTPUT_DATA_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_DATA_FORMAT;
	}
	
	/**
	 * Same pattern without a fill, left-aligned; the next method centres it, and
	 * getDateDataCellFormat uses the date-only pattern.
	 */
	public static WritableCellFormat getDateTimeDataCellFormat(UserSettings userSettings)
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat SYSTEM_OUTPUT_DATA_FORMAT = new WritableCellFormat(
				dataWf,getUserDateTimeDisplayFormat(userSettings));
		SYSTEM_OUTPUT_DATA_FORMAT.setAlignment(Alignment.LEFT);
		SYSTEM_OUTPUT_DATA_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_DATA_FORMAT;
	}
	
	public static WritableCellFormat getDateTimeHeaderDataCellFormat(UserSettings userSettings)
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat SYSTEM_OUTPUT_DATA_FORMAT = new WritableCellFormat(
				dataWf,getUserDateTimeDisplayFormat(userSettings));
		SYSTEM_OUTPUT_DATA_FORMAT.setAlignment(Alignment.CENTRE);
		SYSTEM_OUTPUT_DATA_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_DATA_FORMAT;
	}
	
	public static WritableCellFormat getDateDataCellFormat(UserSettings userSettings)
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
				dataWf,getUserDateDisplayFormat(userSettings));
		EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
		EXPORT_DATA_CELL_FORMAT.setWrap(true);
		EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return EXPORT_DATA_CELL_FORMAT;
	}
	
	/**
	 * Green system-output data cell with a caller-supplied Excel number pattern, passed to jxl
	 * NumberFormat as given.
	 */
	public static WritableCellFormat getSystemOutputFloatDataFormat(String numberFormatStr)
	throws WriteException {
		WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
				WritableFont.NO_BOLD);
		LOGGER.debug("@numberFormat : " + numberFormatStr );
		NumberFormat numberFormat = new NumberFormat(numberFormatStr);
		WritableCellFormat SYSTEM_OUTPUT_DATA_FORMAT = new WritableCellFormat(
				dataWf,numberFormat);
		SYSTEM_OUTPUT_DATA_FORMAT.setBackground(Colour.LIGHT_GREEN);
		SYSTEM_OUTPUT_DATA_FORMAT.setAlignment(Alignment.LEFT);
		SYSTEM_OUTPUT_DATA_FORMAT.setWrap(true);
		SYSTEM_OUTPUT_DATA_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
		return SYSTEM_OUTPUT_DATA_FORMAT;
	}
	


/**
 * Builds a data cell whose background comes from a hex code. A null code, or the text 'null' in
 * any case, leaves the background unset. Otherwise Color.decode parses the code, so it must be in
 * a form that method accepts; '#FF0000' gives r=255, g=0, b=0.
 */
public static WritableCellFormat getDataCellColorFormat(String hexColorCode, int rowNo)
throws WriteException {
	
	WritableFont dataWf = new WritableFont(WritableFont.ARIAL, 8,
			WritableFont.NO_BOLD);
	WritableCellFormat EXPORT_DATA_CELL_FORMAT = new WritableCellFormat(
			dataWf);
	EXPORT_DATA_CELL_FORMAT.setAlignment(Alignment.LEFT);
	if(hexColorCode != null && !hexColorCode.equalsIgnoreCase("null")){
	Color awtColor = Color.decode(hexColorCode);
	Colour[] allColours = Colour.getAllColours();
	int numberofColors = allColours.length;
	
	int r = awtColor.getRed();
	int g = awtColor.getGreen();
	int b = awtColor.getBlue();
	
	RGB userColorRGB = new RGB(r,g,b);
	
	Colour userColour = null;
	boolean colourFound = false;
	// look for a predefined colour with the same RGB values
	for(int i=1;i<numberofColors;i++){
		
	    // The predefined jxl colours are searched from array index 1 for one whose default red,
	    // green and blue equal the decoded values exactly; the first match is used.
	    if((allColours[i].getDefaultRed()==r) &&
	    	(allColours[i].getDefaultGreen()==g) &&	
	    	(allColours[i].getDefaultBlue()==b) ){
	    	userColour = allColours[i];
	    	colourFound = true;
	    	break;
	    }
	}
	LOGGER.debug("@Color Format : colourFound"+colourFound +" numberofColors"+numberofColors+" hexColorCode "+hexColorCode+" r"+r+" g "+g+"b"+b);
	// Without an exact match, a UserColour is created from the palette length plus 4, the code
	// without its first character (for '#FF0000', 'FF0000') and the three components.
	if(!colourFound){
		numberofColors = numberofColors + 4;
		userColour = new UserColour(numberofColors,hexColorCode.substring(1),r,g,b);
	}
	
	// The found or created colour becomes the fill. Wrap and borders are set for every call,
	// coloured or not.
	EXPORT_DATA_CELL_FORMAT.setBackground(userColour);
	}
	EXPORT_DATA_CELL_FORMAT.setWrap(true);
	EXPORT_DATA_CELL_FORMAT.setBorder(Border.ALL, BorderLineStyle.THIN);
	return EXPORT_DATA_CELL_FORMAT;
}

public static WritableCellFormat getExportBacklogEntityDefectStoryDataCellHeaderFormat()
		throws WriteException {
	WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
			WritableFont.BOLD);
	WritableCellFormat EXPORT_DATA_CELL_HEADER_FORMAT = new WritableCellFormat(
			headerWf);
	// Sky-blue, bold, centred header with thin borders; the next method is the same with a
	// lavender fill.
	EXPORT_DATA_CELL_HEADER_FORMAT.setBackground(Colour.SKY_BLUE);
	EXPORT_DATA_CELL_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
	EXPORT_DATA_CELL_HEADER_FORMAT.setWrap(true);
	EXPORT_DATA_CELL_HEADER_FORMAT.setBorder(Border.ALL,
			BorderLineStyle.THIN);
	return EXPORT_DATA_CELL_HEADER_FORMAT;
}


public static WritableCellFormat getExportParentBacklogTypeDataCellHeaderFormat()
		throws WriteException {
	WritableFont headerWf = new WritableFont(WritableFont.ARIAL, 8,
			WritableFont.BOLD);
	WritableCellFormat EXPORT_DATA_CELL_HEADER_FORMAT = new WritableCellFormat(
			headerWf);
	EXPORT_DATA_CELL_HEADER_FORMAT.setBackground(Colour.LAVENDER);
	EXPORT_DATA_CELL_HEADER_FORMAT.setAlignment(Alignment.CENTRE);
	EXPORT_DATA_CELL_HEADER_FORMAT.setWrap(true);
	EXPORT_DATA_CELL_HEADER_FORMAT.setBorder(Border.ALL,
			BorderLineStyle.THIN);
	return EXPORT_DATA_CELL_HEADER_FORMAT;
}

}
