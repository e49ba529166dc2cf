/*
 * Writes results and exports into a jxl WritableSheet: per-row system output (job id, numbered
 * errors, revision, check-in data), styled header and data cells, drop-down validation cells, and
 * two impact analysis sheets. The constructors fix the system output columns once, deriving them
 * from a base column through BulkUploadUtilities, and each write builds a jxl Label and adds it to
 * the sheet. The impact analysis methods share state through customFieldsMap. The column headers
 * row records where the custom field columns begin and end, and the main header, the data rows and
 * the row group headers read those positions back. So the headers row must be written first, and
 * every data row must be written before the group header rows are inserted.
 */
package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.ImpactAnalysisVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jxl.Cell;
import jxl.CellView;
import jxl.write.Label;
import jxl.write.WritableCellFeatures;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ReqTestCaseOutputXLWriter {
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqTestCaseOutputXLWriter.class.getName());

	/**
	 * Every write method adds its cells to this sheet. writeBlankSystemOutput and
	 * writeBlankSystemOutputForRaft also read existing cell text back from it, so the sheet must
	 * already hold the uploaded rows when they run.
	 */
	private WritableSheet outputSheet;

	/** The data cell format, shared by all exported cells of this sheet. */
	private WritableCellFormat dataCellFormat;
	/**
	 * Entity type names used only by writeImapctAnalysisColumnHeadersRow. Their order sets the
	 * left-to-right order of the custom field column groups, and a name with no entry in
	 * customFieldsMap gets no columns.
	 */
	private String[] types;
	/**
	 * Raw map that mixes several kinds of key. A type name maps to its custom field names,
	 * type+"columnNO" to that type's first column, type+type to its field types, and an item id to
	 * that item's field values. The keys firstCustomFieldColumnNo, lastCustomFieldColumnNo and
	 * tcaseLastCustomFieldColumnNo map to column indexes. This class writes only the position keys
	 * and reads the rest, so the caller must supply them.
	 */
	private HashMap customFieldsMap;

	/**
	 * Base column from which the constructors derive the other system output columns. After
	 * construction it is kept only for its getter and setter.
	 */
	private int sysOutputColNo;
	/**
	 * Column that writeSTMId writes and that the blank-output methods read and rewrite. It is
	 * passed in by the caller, not derived.
	 */
	private int stmIdColNo;
	/**
	 * This column and the ones below stay at 0 when a constructor does not set them, so a write
	 * aimed at an unset column lands in column 0.
	 */
	private int errorColNo;
	private int jobIdColNo;
	private int revisionNoColNo;
	private int tagColNo;
	private int sysCommentsColNo;
	private int checkInTimeColNo;
	private int checkInByColNo;
	/**
	 * Passed in directly rather than derived from the base column. It is set only by the two
	 * constructors that take checkInCommentColNo.
	 */
	private int checkInCommentColNo;

	/**
	 * Derives the error, job id, revision, system comments, check-in time and check-in by columns
	 * from sysOutputColNo. The check-in comment and tag columns stay 0.
	 */
	public ReqTestCaseOutputXLWriter(WritableSheet outputSheet, int sysOutputColNo, int stmIdColNo) {
		this.outputSheet = outputSheet;
		this.sysOutputColNo = sysOutputColNo;
		this.stmIdColNo = stmIdColNo;
		// Each derived column is computed once here from the same base. Changing sysOutputColNo
		// later through its setter does not move them.
		setErrorColNo(BulkUploadUtilities.getErrorColNo(sysOutputColNo));
		setJobIdColNo(BulkUploadUtilities.getJobIdColNo(sysOutputColNo));
		setRevisionNoColNo(BulkUploadUtilities.getRevisionNoColNo(sysOutputColNo));
		setSysCommentsColNo(BulkUploadUtilities.getSysCommentsColNo(sysOutputColNo));
		setCheckInTimeColNo(BulkUploadUtilities.getCheckInTimeColNo(sysOutputColNo));
		setCheckInByColNo(BulkUploadUtilities.getCheckInByColNo(sysOutputColNo));
	}

	/**
	 * Chains to the three-argument constructor so the derived columns match it exactly, then adds
	 * the check-in comment column on top.
	 */
	public ReqTestCaseOutputXLWriter(WritableSheet outputSheet, int sysOutputColNo, int checkInCommentColNo, int stmIdColNo) {
		this(outputSheet, sysOutputColNo, stmIdColNo);
		this.checkInCommentColNo = checkInCommentColNo;
	}

	/**
	 * Outside the backlog module this builds the full column set plus the check-in comment column.
	 * For the backlog module only the error, job id and check-in comment columns are set. System
	 * comments, check-in time, check-in by and revision stay 0, so writeRevisionNo skips its
	 * clearing write for such a writer.
	 */
	public ReqTestCaseOutputXLWriter(WritableSheet outputSheet, int sysOutputColNo, int checkInCommentColNo, int stmIdColNo, boolean isFromBacklogModule) {
		this.outputSheet = outputSheet;
		this.sysOutputColNo = sysOutputColNo;
		this.stmIdColNo = stmIdColNo;
		this.checkInCommentColNo = checkInCommentColNo;
		// The backlog flag changes how the error column is derived. The job id column always comes
		// from the plain overload.
		setErrorColNo(BulkUploadUtilities.getErrorColNo(sysOutputColNo, isFromBacklogModule));
		setJobIdColNo(BulkUploadUtilities.getJobIdColNo(sysOutputColNo));
		// The remaining columns use their flag-aware overloads, except revision, which uses the
		// same plain overload as the three-argument constructor.
		if (!isFromBacklogModule) {
			setSysCommentsColNo(BulkUploadUtilities.getSysCommentsColNo(sysOutputColNo, isFromBacklogModule));
			setCheckInTimeColNo(BulkUploadUtilities.getCheckInTimeColNo(sysOutputColNo, isFromBacklogModule));
			setCheckInByColNo(BulkUploadUtilities.getCheckInByColNo(sysOutputColNo, isFromBacklogModule));
			setRevisionNoColNo(BulkUploadUtilities.getRevisionNoColNo(sysOutputColNo));
	}
	}

	/**
	 * Sets only the error, job id and system comments columns, the first and last through the
	 * backlog-aware overloads. Revision and the check-in columns stay 0 whatever the flag is.
	 */
	public ReqTestCaseOutputXLWriter(WritableSheet outputSheet, int sysOutputColNo, int stmIdColNo, boolean isFromBacklogModule) {
		this.outputSheet = outputSheet;
		this.sysOutputColNo = sysOutputColNo;
		this.stmIdColNo = stmIdColNo;
		setErrorColNo(BulkUploadUtilities.getErrorColNo(sysOutputColNo, isFromBacklogModule));
		setJobIdColNo(BulkUploadUtilities.getJobIdColNo(sysOutputColNo));
		setSysCommentsColNo(BulkUploadUtilities.getSysCommentsColNo(sysOutputColNo, isFromBacklogModule));
	}

	/**
	 * Leaves every column number at 0. That suits the export and header methods, which take an
	 * explicit column, but not the system output writers, which would all target column 0.
	 */
	public ReqTestCaseOutputXLWriter(WritableSheet outputSheet) {
		this.outputSheet = outputSheet;
	}
	
	/**
	 * Impact analysis exports use this constructor. The map must be non-null and mutable, because
	 * the impact analysis header methods put position keys into it.
	 */
	public ReqTestCaseOutputXLWriter(WritableSheet outputSheet, String[] types,HashMap customFieldsMap) {
		this.outputSheet = outputSheet;
		this.types = types;
		this.customFieldsMap = customFieldsMap;
	}

	/**
	 * Resets one row's system output before a new result is written. Job id, error, comments and
	 * revision are cleared. The STM id, check-in by and check-in time cells keep their current
	 * text but are rewritten with the system output formats.
	 */
	public void writeBlankSystemOutput(int rowNo, UserSettings userSettings) throws WriteException {
		// writeJobId already blanks the error cell, and writeError then writes it again together
		// with the revision cell. Either way the error cell ends up empty.
		writeJobId(rowNo, null);
		// The typed local selects writeError(int, String); a bare null literal would match both
		// that overload and writeError(int, ArrayList), and the call would not compile.
		String msg = null;
		writeError(rowNo, msg);
		writeSystemComments(rowNo, null);

		// Reading before writing keeps the STM id text. Only the cell's format is replaced.
		String stmId = getCellContents(getStmIdColNo(), rowNo);
		writeSTMId(rowNo, stmId);

		String checkInBy = getCellContents(getCheckInByColNo(), rowNo);
		writeCheckInBy(rowNo, checkInBy);
		String checkInTime = getCellContents(getCheckInTimeColNo(), rowNo);
		// The check-in time keeps its text but gets a date-time format built from the user's
		// settings.
		writeCheckInTime(rowNo, checkInTime, userSettings);

		writeRevisionNo(rowNo, null);
	}
	
	/**
	 * Smaller reset that clears the job id, error and revision (through writeError) and rewrites
	 * the STM id with its format. The comments and check-in columns are left untouched.
	 */
	public void writeBlankSystemOutputForRaft(int rowNo, Long userPK) throws WriteException {
		writeJobId(rowNo, null);
		// As in writeBlankSystemOutput, the typed null picks the String overload of writeError.
		String msg = null;
		writeError(rowNo, msg);

		String stmId = getCellContents(getStmIdColNo(), rowNo);
		writeSTMId(rowNo, stmId);
	}

	/**
	 * Dataset variant that widens the job id, error and system comments columns and writes null
	 * into each with the plain data cell format, instead of the system output format. The revision
	 * column is not touched.
	 */
	public void writeBlankSystemOutputFordataset(int rowNo) throws WriteException {
		// jxl sizes columns in 1/256 of a character, so 7680 makes each column about 30 characters
		// wide. The same view object is applied to all three columns.
		CellView cv = new CellView();
		cv.setSize(7680);
		getOutputSheet().setColumnView(getJobIdColNo(), cv);
		writeCell(getJobIdColNo(), rowNo, null, BulkUploadUtilities.getDataCellFormat());

		String msg = null;
		getOutputSheet().setColumnView(getErrorColNo(), cv);
		writeCell(getErrorColNo(), rowNo, msg, BulkUploadUtilities.getDataCellFormat());
		getOutputSheet().setColumnView(getSysCommentsColNo(), cv);
		writeCell(getSysCommentsColNo(), rowNo, msg, BulkUploadUtilities.getDataCellFormat());
	}

	/**
	 * Every error write also clears the revision number when that column is set, so a failed row
	 * never shows a revision.
	 */
	public void writeError(int rowNo, String message) throws WriteException {
		// The system output format is applied whether the message is null or not. The revision
		// clear below follows in every case.
		writeCell(getErrorColNo(), rowNo, message, BulkUploadUtilities.getSystemOutputDataFormat());
		writeRevisionNo(rowNo, null);
	}

	/**
	 * Joins the messages into one cell text. Each message is formatted with the list template and
	 * its 1-based position, so the first message gets 1 and the second gets 2, and the results are
	 * concatenated with nothing added between them beyond what the template writes. An empty list
	 * writes an empty string. A null list throws NullPointerException at size().
	 */
	public void writeError(int rowNo, ArrayList<String> messages) throws WriteException {
		StringBuffer formattedMsg = new StringBuffer();
		int size = messages.size();
		String eachErrorMsg = null;
		for (int i = 0; i < size; i++) {
			eachErrorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE, i + 1, messages.get(i));
			formattedMsg.append(eachErrorMsg);
		}
		writeCell(getErrorColNo(), rowNo, formattedMsg.toString(), BulkUploadUtilities.getSystemOutputDataFormat());
		writeRevisionNo(rowNo, null);
	}
	
	/**
	 * Builds and writes the error text the same way as writeError(int, ArrayList), including the
	 * revision clear through the two-argument writeRevisionNo.
	 */
	public void writeErrorForRaft(int rowNo, ArrayList<String> messages) throws WriteException {
		StringBuffer formattedMsg = new StringBuffer();
		int size = messages.size();
		String eachErrorMsg = null;
		for (int i = 0; i < size; i++) {
			eachErrorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE, i + 1, messages.get(i));
			formattedMsg.append(eachErrorMsg);
		}
		writeCell(getErrorColNo(), rowNo, formattedMsg.toString(), BulkUploadUtilities.getSystemOutputDataFormat());
		writeRevisionNo(rowNo, null);
	}

	/**
	 * Builds the same numbered error text but uses the caller's format for the error cell. The
	 * revision cell is written with null and that same format through the three-argument
	 * writeRevisionNo, which writes unconditionally.
	 */
	public void writeError(int rowNo, ArrayList<String> messages, WritableCellFormat wf) throws WriteException {
		StringBuffer formattedMsg = new StringBuffer();
		int size = messages.size();
		String eachErrorMsg = null;
		for (int i = 0; i < size; i++) {
			eachErrorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE, i + 1, messages.get(i));
			formattedMsg.append(eachErrorMsg);
		}
		writeCell(getErrorColNo(), rowNo, formattedMsg.toString(), wf);
		writeRevisionNo(rowNo, null, wf);
	}

	/**
	 * STM id cells have their own format, separate from the system output columns.
	 */
	public void writeSTMId(int rowNo, String stmId) throws WriteException {
		writeCell(getStmIdColNo(), rowNo, stmId, BulkUploadUtilities.getSTMIdDataFormat());
	}

	/**
	 * Writing a job id also blanks the error cell of the same row. An error written for that row
	 * must therefore come after this call, or it is overwritten.
	 */
	public void writeJobId(int rowNo, String jobId) throws WriteException {
		writeCell(getJobIdColNo(), rowNo, jobId, BulkUploadUtilities.getSystemOutputDataFormat());
		writeCell(getErrorColNo(), rowNo, null, BulkUploadUtilities.getSystemOutputDataFormat());
	}

	/**
	 * Dataset variant of writeJobId that uses the plain data cell format. It also blanks the error
	 * cell.
	 */
	public void writeJobIdFordataSet(int rowNo, String jobId) throws WriteException {
		writeCell(getJobIdColNo(), rowNo, jobId, BulkUploadUtilities.getDataCellFormat());
		writeCell(getErrorColNo(), rowNo, null, BulkUploadUtilities.getDataCellFormat());
	}

	/**
	 * A null or empty value writes into the revision cell with the text format. Any other value is
	 * trimmed and written with a numeric pattern that has one zero per character after the first
	 * dot. For example, " 2.10 " trims to "2.10"; the dot is at index 1, 4-1-1 gives 2 minor
	 * digits, and the pattern is "0.00". A value of "3" has no dot and gets "0".
	 */
	public void writeRevisionNo(int rowNo, String revisionNo) throws WriteException {
		if (revisionNo == null || "".equals(revisionNo)) {
			// Clearing is skipped for a writer without a revision column (it stays 0), so the
			// first data cell of the row is kept.
			if (getRevisionNoColNo() != 0) {
				writeCell(getRevisionNoColNo(), rowNo, revisionNo,
						BulkUploadUtilities.getSystemOutputDataFormat());
			}
		}
		else {
			revisionNo = revisionNo.trim();
			StringBuffer numberFormat = new StringBuffer("0"); // <----Pattern for decimal numbers.
			int indexOfDot = revisionNo.indexOf(".");
			if (indexOfDot != -1) {
				numberFormat.append(".");
				// Counts every character after the first dot, including any later dots. For
				// example, "1.2.3" has length 5 and the dot at 1, so 5-1-1 gives 3 and the pattern
				// is "0.000".
				int noOfMinorRevisionDigits = revisionNo.length() - indexOfDot - 1;
				for (int i = 0; i < noOfMinorRevisionDigits; i++) {
					numberFormat.append("0");
				}
			}
			// The value is still written as label text; only the cell format carries the numeric
			// pattern.
			writeCell(getRevisionNoColNo(), rowNo, revisionNo,
					BulkUploadUtilities.getSystemOutputFloatDataFormat(numberFormat.toString()));
		}
	}

	/**
	 * Writes the given value and format as they are, without the blank check, the trimming or the
	 * derived pattern of the two-argument version.
	 */
	public void writeRevisionNo(int rowNo, String revisionNo, WritableCellFormat wf) throws WriteException {
		writeCell(getRevisionNoColNo(), rowNo, revisionNo, wf);
	}

	/**
	 * The blank-output methods pass null here to clear the comments cell.
	 */
	public void writeSystemComments(int rowNo, String message) throws WriteException {
		writeCell(getSysCommentsColNo(), rowNo, message, BulkUploadUtilities.getSystemOutputDataFormat());
	}

	/**
	 * The contents stay a string. The date-time format built from userSettings only styles the
	 * cell.
	 */
	public void writeCheckInTime(int rowNo, String checkInTime, UserSettings userSettings) throws WriteException {
		writeCell(getCheckInTimeColNo(), rowNo, checkInTime, BulkUploadUtilities.getSystemOutputDateTimeFormat(userSettings));
	}

	public void writeCheckInBy(int rowNo, String checkInBy) throws WriteException {
		writeCell(getCheckInByColNo(), rowNo, checkInBy, BulkUploadUtilities.getSystemOutputDataFormat());
	}

	/**
	 * Uses the STM id format rather than the system output format. The column is 0 unless a
	 * constructor that takes checkInCommentColNo set it.
	 */
	public void writeCheckInComment(int rowNo, String checkInComment) throws WriteException {
		writeCell(getCheckInCommentColNo(), rowNo, checkInComment, BulkUploadUtilities.getSTMIdDataFormat());
	}

	/**
	 * Common path for the system output writers: it builds a text Label at (colNo, rowNo) with the
	 * given format and adds it to the sheet. Adding a cell at an occupied position replaces the
	 * cell held there, which is how the clearing writes and re-formatting writes take effect.
	 */
	public void writeCell(int colNo, int rowNo, String contents, WritableCellFormat cellFormat) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, cellFormat);
		getOutputSheet().addCell(outputCell);
	}

	/**
	 * Returns the current text of a cell so callers can write it back with a new format. A null
	 * cell gives null.
	 */
	private String getCellContents(int colNo, int rowNo) {
		Cell cell = getOutputSheet().getCell(colNo, rowNo);
		return (cell != null ? cell.getContents() : null);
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

	public int getRevisionNoColNo() {
		return revisionNoColNo;
	}

	public void setRevisionNoColNo(int revisionNoColNo) {
		this.revisionNoColNo = revisionNoColNo;
	}

	public int getTagColNo() {
		return tagColNo;
	}

	public void setTagColNo(int tagColNo) {
		this.tagColNo = tagColNo;
	}

	public int getSysCommentsColNo() {
		return sysCommentsColNo;
	}

	public void setSysCommentsColNo(int sysCommentsColNo) {
		this.sysCommentsColNo = sysCommentsColNo;
	}

	public int getCheckInTimeColNo() {
		return checkInTimeColNo;
	}

	public void setCheckInTimeColNo(int checkInTimeColNo) {
		this.checkInTimeColNo = checkInTimeColNo;
	}

	public int getCheckInByColNo() {
		return checkInByColNo;
	}

	public void setCheckInByColNo(int checkInByColNo) {
		this.checkInByColNo = checkInByColNo;
	}

	public int getCheckInCommentColNo() {
		return checkInCommentColNo;
	}

	public void setCheckInCommentColNo(int checkInCommentColNo) {
		this.checkInCommentColNo = checkInCommentColNo;
	}

	/**
	 * Fetches the shared data format on first use and reuses that instance for every later call.
	 * The other export writers ask BulkUploadUtilities for a format on each call instead.
	 */
	public void writeExportCell(int colNo, int rowNo, String contents) throws WriteException {
		if (dataCellFormat == null) {
			dataCellFormat = BulkUploadUtilities.getDataCellFormat();
		}
		Label outputCell = new Label(colNo, rowNo, contents, dataCellFormat);
		getOutputSheet().addCell(outputCell);
	}

	/**
	 * Export cell styled with the text data format, for values that must stay text in the
	 * spreadsheet.
	 */
	public void writeExportCellAsText(int colNo, int rowNo, String contents) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellTextFormat());
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Export cell with a date format built from userSettings. The contents remain the string
	 * passed in.
	 */
	public void writeExportDateCell(int colNo, int rowNo, String contents, UserSettings userSettings) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDateDataCellFormat(userSettings));
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Column header cell. The Bold variant below differs only in the format it requests.
	 */
	public void writeColHeaderCell(int colNo, int rowNo, String contents) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellFormatForColumnHeaders());
		getOutputSheet().addCell(outputCell);
	}
	
	public void writeColHeaderCellBold(int colNo, int rowNo, String contents) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellFormatForColumnHeadersBold());
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Row header cell. The dataset and bold variants below differ only in format.
	 */
	public void writeRowHeaderCell(int colNo, int rowNo, String contents) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellFormatForRowHeaders());
		getOutputSheet().addCell(outputCell);
	}
	
	public void writeRowHeaderCellForDatasets(int colNo, int rowNo, String contents) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellFormatForRowHeadersForDatasets());
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Writes the path label, then merges it with the next column on the same row, so the text
	 * spans colNo and colNo+1. Merging after the write keeps the text in the top-left cell of the
	 * range.
	 */
	public void writeExportedFromHeaderCellForDatasets(int colNo,int exportedFormMainPathRowNo,String path) throws WriteException {
		Label outputCell = new Label(colNo, exportedFormMainPathRowNo, path, BulkUploadUtilities.getSystemOutputMainPathFormat());
		getOutputSheet().addCell(outputCell);
		outputSheet.mergeCells(colNo,exportedFormMainPathRowNo,colNo+1,exportedFormMainPathRowNo);
	}
	
	/**
	 * Same write and two-column merge as writeExportedFromHeaderCellForDatasets, with the same
	 * main path format.
	 */
	public void writeNameAndDescriptionFromHeaderCellForRaftTestData(int colNo,int exportedFormMainPathRowNo,String path) throws WriteException {
		Label outputCell = new Label(colNo, exportedFormMainPathRowNo, path, BulkUploadUtilities.getSystemOutputMainPathFormat());
		getOutputSheet().addCell(outputCell);
		outputSheet.mergeCells(colNo,exportedFormMainPathRowNo,colNo+1,exportedFormMainPathRowNo);
	}
	
	/**
	 * Single header cell in the STM id header format, with no merge.
	 */
	public void writeParameterFromHeaderCellForRaftTestData(int colNo,int exportedFormMainPathRowNo,String path) throws WriteException {
		Label outputCell = new Label(colNo, exportedFormMainPathRowNo, path, BulkUploadUtilities.getSTMIdHeaderFormat());
		getOutputSheet().addCell(outputCell);
	}
	
	public void writeRowHeaderCellBold(int colNo, int rowNo, String contents) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellFormatForRowHeadersBold());
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Each of these three writers puts one cell in place using a dedicated format; none of them
	 * merges cells or changes the column layout.
	 */
	public void writeTracebilityLink(int colNo, int rowNo, String contents) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellFormatForTracebilityLink());
		getOutputSheet().addCell(outputCell);
	}
	
	public void writeMatrixHeading(int colNo, int rowNo, String contents) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellFormatForMatrixHeading());
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Uses the same system output data format as the error and job id writers.
	 */
	public void writeTestExecExportCell(int colNo, int rowNo, String contents) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getSystemOutputDataFormat());
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Inserts a column at colNo first, which shifts every existing cell from that column one place
	 * to the right, then writes the header into the freed column. Repeated calls at the same index
	 * therefore put later headers to the left of earlier ones. For example, calling with A and
	 * then B at column 3 leaves B at 3 and A at 4.
	 */
	public void writeExportHeaderCell(int colNo, int rowNo, String contents) throws WriteException {
		outputSheet.insertColumn(colNo);
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getExportDataCellHeaderFormat());
		getOutputSheet().addCell(outputCell);
	}
	
	
	/**
	 * Picks the format from the type name, ignoring case. Similar names map to different formats:
	 * "defect" gives the defect head format and "defects" the defects column header format. "sys"
	 * gives a header format and "sysData" a data format, while "run" gives the STM id header
	 * format and "runData" the test run column header format.
	 */
	public void writeExecExportCell(int colNo, int rowNo, String contents,String type) throws WriteException {
		Label outputCell = null;
		if("general".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getExecHeaderDataFormat());
		}else if("step".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getExecStepHeadDataFormat());
		}else if("defect".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getExecDefectHeadDataFormat());
		}else if("sys".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getSystemOutputHeaderFormat());
		}else if("sysData".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getSystemOutputDataFormat());
		}else if("run".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getSTMIdHeaderFormat());
		}else if("test".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getTestStepColumnHeaders());
		}else if("release".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getReleaseColumnHeaders());
		}else if("runData".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getTestRunColumnHeaderFormat());
		}else if("defects".equalsIgnoreCase(type)){
			outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDefectsColumnHeaderFormat());
		}
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Writes an empty cell that carries a drop-down list of the given values, so a value can be
	 * picked in the spreadsheet.
	 */
	public void writeDataValidationCell(int colNo, int rowNo,Collection data) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, null, BulkUploadUtilities.getDataCellFormat());
		WritableCellFeatures writableCellFeatures = new WritableCellFeatures();
		writableCellFeatures.setDataValidationList(data);
		outputCell.setCellFeatures(writableCellFeatures);
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Same drop-down cell, but pre-filled with content.
	 */
	public void writeDataValidationCellForDataset(int colNo, int rowNo,String content,Collection data) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, content, BulkUploadUtilities.getDataCellFormat());
		WritableCellFeatures writableCellFeatures = new WritableCellFeatures();
		writableCellFeatures.setDataValidationList(data);
		outputCell.setCellFeatures(writableCellFeatures);
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Drop-down whose choices come from a named range in the workbook rather than an inline list,
	 * so the list can be kept once and referenced from many cells.
	 */
	public void writeDataValidationRangeToCell(int colNo,int rowNo,String rangeName) throws WriteException{
		Label outputCell = new Label(colNo, rowNo, null, BulkUploadUtilities.getDataCellFormat());
		WritableCellFeatures writableCellFeatures = new WritableCellFeatures();
		writableCellFeatures.setDataValidationRange(rangeName);
		outputCell.setCellFeatures(writableCellFeatures);
		getOutputSheet().addCell(outputCell);
	}
	
	 /**
	  * Group header cell for test cases. The two step-group variants below also log their
	  * coordinates at debug level before writing.
	  */
	 public void writeTestCaseGroupCell(int colNo, int rowNo, String contents) throws WriteException {
			Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getTestCaseGroupHeaderFormat());
			getOutputSheet().addCell(outputCell);
		}
	 
	 public void writeTestStepGroupCell(int colNo, int rowNo, String contents) throws WriteException {
		 LOGGER.debug("inside writeTestStepGroupCell contents are "+ contents +"rowNo"+rowNo+"colNo"+colNo);
			Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getTestStepGroupHeaderFormat());
			getOutputSheet().addCell(outputCell);
		}
	 
	 public void writeRaftTestStepGroupCell(int colNo, int rowNo, String contents) throws WriteException {
		 LOGGER.debug("inside writeRaftTestStepGroupCell contents are "+ contents +"rowNo"+rowNo+"colNo"+colNo);
			Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getRaftTestStepGroupHeaderFormat());
			getOutputSheet().addCell(outputCell);
		}
	 
	public String[] getTypes() {
		return types;
	}

	public void setTypes(String[] types) {
		this.types = types;
	}

	public HashMap getCustomFieldsMap() {
		return customFieldsMap;
	}

	public void setCustomFieldsMap(HashMap customFieldsMap) {
		this.customFieldsMap = customFieldsMap;
	}
	
	/**
	 * Writes the sheet title two rows above mainHeaderRowNo and merges it from the serial number
	 * column to the level column. When writeImapctAnalysisColumnHeadersRow has recorded
	 * lastCustomFieldColumnNo, the merge extends to that column instead. Calling this before the
	 * headers row leaves the title narrower than the custom field columns.
	 */
	public void writeImapctAnalysisMainHeaderCell(int mainHeaderRowNo, String excelSheetHeaderMsg) throws WriteException, RowsExceededException {

		try {
			// The column headers occupy mainHeaderRowNo-1 and mainHeaderRowNo, so the title sits
			// on the row just above them. For example, 5 puts the title on row 3 and the headers
			// on rows 4 and 5.
			mainHeaderRowNo = mainHeaderRowNo - 2;
			int fromColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_SNO_INDEX;
			int uptoColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LEVEL_INDEX;
			// Throws NullPointerException when the writer was built without a custom fields map.
			Object lastCustomFieldColumnNoObj = getCustomFieldsMap().get("lastCustomFieldColumnNo");
			if(lastCustomFieldColumnNoObj != null){
				uptoColumnNo = Integer.parseInt(lastCustomFieldColumnNoObj.toString());
			}
			// The title is written into the top-left cell of the merged range, which is the cell
			// that shows its text.
			getOutputSheet().mergeCells(fromColumnNo, mainHeaderRowNo, uptoColumnNo, mainHeaderRowNo);
			
			Label outputCell = new Label(fromColumnNo, mainHeaderRowNo, excelSheetHeaderMsg, BulkUploadUtilities.getIAExportMainHeaderFormat());
			getOutputSheet().addCell(outputCell);
			
		}
		catch (RowsExceededException ree) {
			// These catch blocks, like the ones in the methods below, rethrow unchanged, so jxl
			// exceptions reach the caller as they were raised.
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * Writes the fixed impact analysis column headers, then one group of columns for each entity
	 * type that has custom fields. It records in customFieldsMap where those custom columns begin
	 * and end, for the main header, data row and row header methods to read.
	 */
	public void writeImapctAnalysisColumnHeadersRow(int mainHeaderRowNo) throws WriteException, RowsExceededException {

		try {
			
			// Each block below merges, sizes and labels one fixed column. The indexes, labels and
			// widths all come from ALMApplicationProperties.
			int columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_SNO_INDEX;
			String content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_SNO_LABEL;
			// Fixed headers span both header rows, so they line up with the custom field groups,
			// which put the type name on the upper row and the field names on the lower row.
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_COLUMN_SNO_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_ITEM_ID_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_ITEM_ID_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_ITEM_ID_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_NAME_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_NAME_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_NAME_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_DIRECTION_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_DIRECTION_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_DIRECTION_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_PATH_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_PATH_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_PATH_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_STATUS_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_STATUS_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_STATUS_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);			

			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_TYPE_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_TYPE_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_TYPE_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_PRIORITY_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_PRIORITY_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_PRIORITY_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);

			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LABEL_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LABEL_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LABEL_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);

			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LINKED_BY_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LINKED_BY_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LINKED_BY_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);

			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LINKED_ON_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LINKED_ON_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LINKED_ON_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);

			// The level column is the last fixed column written. columnNo is left on it, so the
			// custom field columns start right after it.
			columnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LEVEL_INDEX;
			content = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LEVEL_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LEVEL_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);

			// Requires types to be set. A type without an entry in the map is skipped and takes no
			// columns.
			String[] types = this.getTypes();
			// Recorded before the loop, so the key exists even when no type has custom fields. The
			// data row and row header methods parse it unconditionally.
			this.getCustomFieldsMap().put("firstCustomFieldColumnNo",columnNo+1);
			for(int i=0;i<types.length;i++){
				
				if(this.getCustomFieldsMap().containsKey(types[i])){
					ArrayList<String> customFieldsNames = (ArrayList<String>)this.getCustomFieldsMap().get(types[i]);
					int noOfCustomeFields = customFieldsNames.size();
					// Records this type's first column. writeImpactAnalysisDataRow looks it up as
					// type+"columnNO" to place the values.
					this.getCustomFieldsMap().put(types[i]+"columnNO",columnNo+1);
					// The type name spans all of its fields on the upper header row.
					getOutputSheet().mergeCells(columnNo+1,mainHeaderRowNo-1,columnNo+noOfCustomeFields,mainHeaderRowNo-1);
					// Type group labels use the same header format as the column headers.
					Label outputCell = new Label(columnNo+1, mainHeaderRowNo-1, types[i], BulkUploadUtilities.getIAExportDataCellHeaderFormat());
					getOutputSheet().addCell(outputCell);
					
					for(int j=0;j<noOfCustomeFields;j++){
						LOGGER.debug("@customeFieldsNames.get("+j+") @"+types[i]+" : "+customFieldsNames.get(j));
						 // Advancing before each write moves columnNo onto the field's own column,
						 // so after the loop it rests on the type's last column. With the level
						 // column at L, a first type with two fields uses L+1 and L+2, and the
						 // next type starts at L+3.
						 ++ columnNo; 
						writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo,customFieldsNames.get(j));
					}
				}
			}
			// The end column is stored only when at least one custom column was written. Otherwise
			// firstCustomFieldColumnNo is L+1 while columnNo is still L, and
			// lastCustomFieldColumnNo keeps whatever value an earlier call put there, if any.
			int firstCustomFieldColumnNo = Integer.parseInt(this.getCustomFieldsMap().get("firstCustomFieldColumnNo").toString());
			if(firstCustomFieldColumnNo<=columnNo){
				this.getCustomFieldsMap().put("lastCustomFieldColumnNo",columnNo);
			}
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * Shared header cell writer for both impact analysis sheets. Every header cell gets the same
	 * IA header format.
	 */
	public void writeImpactAnalysisColumnHeaderCell(int columnNo,int rowNo, String content) throws WriteException, RowsExceededException {

		try {
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getIAExportDataCellHeaderFormat());
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	

	/**
	 * Writes one analyzed item into row mainHeaderRowNo, which here is the item's own row, using
	 * count as its serial number. Its custom field values are aligned to the columns recorded by
	 * the headers row, and the item then adds one to its level's count in hashMap. The row header
	 * method uses those counts after all rows are written.
	 */
	public void writeImpactAnalysisDataRow(ImpactAnalysisVO impactAnalysisVO, int mainHeaderRowNo, int count,HashMap hashMap, UserSettings userSettings) throws WriteException, RowsExceededException {
		try {
			
			// The serial number is the caller's running count, written as text.
			String sNo = new Integer(count).toString();
			String itemId = impactAnalysisVO.getItemId();
			String name = impactAnalysisVO.getName();
			// The direction and direction text must both be non-null, because trim() is called on
			// each.
			String direction = impactAnalysisVO.getDirection().trim();
			LOGGER.debug("direction : "+direction);
			String directionText = impactAnalysisVO.getDirectionText().trim();
			LOGGER.debug("directionText : "+directionText);
			String path = impactAnalysisVO.getPath();
			String status = impactAnalysisVO.getStatus();
			String type = impactAnalysisVO.getType();
			String priority = impactAnalysisVO.getPriority();
			String labelCsv = impactAnalysisVO.getTaggedLabelsCsv();
			String linkedBy = impactAnalysisVO.getLinkedBy();
			String linkedOn = impactAnalysisVO.getLinkedOn();
			String level = impactAnalysisVO.getLevel();
			boolean changeFontStyle = false;
			// Only an explicit false changes the font. A null match flag counts as matched.
			Boolean isMatched = impactAnalysisVO.getMatchToQuery();
			if(isMatched != null && isMatched == false){//changing font color for the entities which are not matched
				changeFontStyle = true;
			}
			LOGGER.debug("changeFontStyle : "+changeFontStyle);
			impactAnalysisVO.getUserPk();
			
			int sNOColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_SNO_INDEX;
			// Every fixed cell in the row shares changeFontStyle, so an unmatched item is styled
			// the same way across the row.
			writeImpactAnalysisDataCell(sNOColumnNo,mainHeaderRowNo,sNo,changeFontStyle);
			
			int itemIdColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_ITEM_ID_INDEX;
			writeImpactAnalysisDataCell(itemIdColumnNo,mainHeaderRowNo,itemId,changeFontStyle);
			
			int nameColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_NAME_INDEX;
			writeImpactAnalysisDataCell(nameColumnNo,mainHeaderRowNo,name,changeFontStyle);
			int directionCoulmnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_DIRECTION_INDEX;
			// IN and OUT pick the path separator. A path "A/B/C" becomes "A << B << C" for IN and
			// "A >> B >> C" for OUT, and other directions leave the slashes as they are.
			if(ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_DIRECTION_CONSTANT_IN.equalsIgnoreCase(direction)){
				direction = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_DIRECTION_CONSTANT_IMPACTED_BY;
				path = path.replace("/", " << ");				
			}
			else if(ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_DIRECTION_CONSTANT_OUT.equalsIgnoreCase(direction)){
				direction = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_DIRECTION_CONSTANT_IMPACTS;
				path = path.replace("/", " >> ");
			}
			
			// Test entity types always show the downstream label in the direction column. Every
			// other type shows the VO's direction text.
			if("Test Case".equalsIgnoreCase(type) || "Test Scenario".equalsIgnoreCase(type) || "Test Case - Multi Entity".equalsIgnoreCase(type)){
				direction = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_DIRECTION_CONSTANT_DOWNSTREAM;
				writeImpactAnalysisDataCell(directionCoulmnNo,mainHeaderRowNo,direction,changeFontStyle);
			}else{
				writeImpactAnalysisDataCell(directionCoulmnNo,mainHeaderRowNo,directionText,changeFontStyle);
			}
			
			int pathColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_PATH_INDEX;
			// Paths separated by semicolons are stacked on separate lines in one cell, so "A >>
			// B;C >> D" becomes two lines. The path must be non-null, because contains is always
			// called on it.
			if(path.contains(";")){
				path = path.replace(";","\n");
			}
			writeImpactAnalysisDataCell(pathColumnNo,mainHeaderRowNo,path, changeFontStyle);
			
			int statusColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_STATUS_INDEX;
			writeImpactAnalysisDataCell(statusColumnNo,mainHeaderRowNo,status,changeFontStyle);	
			
			int typeColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_TYPE_INDEX;
			writeImpactAnalysisDataCell(typeColumnNo,mainHeaderRowNo,type,changeFontStyle);			
			
			int priorityColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_PRIORITY_INDEX;
			writeImpactAnalysisDataCell(priorityColumnNo,mainHeaderRowNo,priority,changeFontStyle);			
		
			int labelColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LABEL_INDEX;
			writeImpactAnalysisDataCell(labelColumnNo,mainHeaderRowNo,labelCsv,changeFontStyle);		
			
			int linkedByColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LINKED_BY_INDEX;
			writeImpactAnalysisDataCell(linkedByColumnNo,mainHeaderRowNo,linkedBy,changeFontStyle);		
			
			int linkedOnColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LINKED_ON_INDEX;
			// Linked-on is the only fixed column that gets the date-time format.
			writeImpactAnalysisDateTimeDataCell(linkedOnColumnNo,mainHeaderRowNo,linkedOn,changeFontStyle,userSettings);

			int levelColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LEVEL_INDEX;
			writeImpactAnalysisDataCell(levelColumnNo,mainHeaderRowNo,level,changeFontStyle);
		
			// Test Case, Test Scenario and multi-entity test cases are all looked up under the
			// single key "Test" for their custom field group.
			String testConstant = "Test";
			if("Test Case".equalsIgnoreCase(type) || "Test Scenario".equalsIgnoreCase(type) || "Test Case - Multi Entity".equalsIgnoreCase(type)){
				type = testConstant;
			}
			// Present only when the headers row created a column group for this type.
			Object customFieldColumnNoObj = this.getCustomFieldsMap().get(type+"columnNO");
			if(customFieldColumnNoObj != null){			
				int customFieldColumnNo = Integer.parseInt(customFieldColumnNoObj.toString());
				// The item's values are listed under its item id and must be present whenever its
				// type has a column group. They are read in order, one per field.
				ArrayList<String> customFieldsData = (ArrayList<String>)this.getCustomFieldsMap().get(itemId);
				int noOfCustomFields = customFieldsData.size();
				int firstCustomFieldColumnNo = Integer.parseInt(this.getCustomFieldsMap().get("firstCustomFieldColumnNo").toString());
				Object lastCustomFieldColumnNoObj = this.getCustomFieldsMap().get("lastCustomFieldColumnNo");
				if(lastCustomFieldColumnNoObj != null){
					int lastCustomFieldColumnNo = Integer.parseInt(lastCustomFieldColumnNoObj.toString());
					// Groups of other types that lie before this one are filled with bordered
					// blanks, and so are groups after it, below. Say first is 12, a Req group
					// covers 12 to 13 and a Test group covers 14 to 16. A Test row then blanks 12
					// and 13, and a Req row blanks 14 through 16.
					if(firstCustomFieldColumnNo < customFieldColumnNo){
						for(int columnNumber=firstCustomFieldColumnNo;columnNumber<customFieldColumnNo;columnNumber++){
							writeIAEmptyCellWithBoarders(columnNumber,mainHeaderRowNo);
						}
					}
					// Columns after this type's group, up to the last custom column, are blanked
					// as well, so the bordered grid has no gaps.
					int requiredCustomFieldColumnNo = customFieldColumnNo+noOfCustomFields;
					if(requiredCustomFieldColumnNo <= lastCustomFieldColumnNo){
						for(int columnNumber=requiredCustomFieldColumnNo;columnNumber<=lastCustomFieldColumnNo;columnNumber++){
							writeIAEmptyCellWithBoarders(columnNumber,mainHeaderRowNo);
						}
					}						
				}
				
				String dateTypeStr = "Date";
				// Field types are stored under the type name doubled, such as "TestTest". A "Date"
				// entry, compared ignoring case, selects the date format for that value.
				ArrayList<String> customFieldsTypes = (ArrayList<String>)this.getCustomFieldsMap().get(type+type);
				for(int i=0; i< noOfCustomFields;i++){
					String fieldValue = customFieldsData.get(i);
					String fieldType = customFieldsTypes.get(i);
					if(dateTypeStr.equalsIgnoreCase(fieldType)){
						// Each value goes to the group's start column plus its position, so the
						// values must be in the same order as the field names used for the
						// headers.
						writeImpactAnalysisDateDataCell(customFieldColumnNo+i,mainHeaderRowNo,fieldValue,changeFontStyle, userSettings);
					}else{
						writeImpactAnalysisDataCell(customFieldColumnNo+i,mainHeaderRowNo,fieldValue,changeFontStyle);
					}
					LOGGER.debug("@"+type+" ::@fieldValue : "+fieldValue+" ::@fieldType : "+fieldType);
				}
			}
			else{
				// When this type has no group, every custom column in the row gets a bordered
				// blank, provided lastCustomFieldColumnNo was recorded.
				int firstCustomFieldColumnNo = Integer.parseInt(this.getCustomFieldsMap().get("firstCustomFieldColumnNo").toString());
				Object lastCustomFieldColumnNoObj = this.getCustomFieldsMap().get("lastCustomFieldColumnNo");
				if(lastCustomFieldColumnNoObj != null){
					int lastCustomFieldColumnNo = Integer.parseInt(lastCustomFieldColumnNoObj.toString());						
					for(int columnNumber=firstCustomFieldColumnNo;columnNumber<=lastCustomFieldColumnNo;columnNumber++){
						writeIAEmptyCellWithBoarders(columnNumber,mainHeaderRowNo);
					}
				}
			}
			
			// level must parse as an integer, otherwise NumberFormatException escapes, because
			// only jxl exceptions are caught. For example, three level-1 rows leave hashMap
			// holding 1 mapped to 3.
			Integer levelCount = (Integer)hashMap.get(Integer.valueOf(level));			
			if(levelCount != null){
				hashMap.put(Integer.valueOf(level), new Integer(levelCount.intValue() + 1));
			}
			else{
				hashMap.put(Integer.valueOf(level), new Integer(1));
			}
			
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}		
	}
	
	/**
	 * Bordered blank cell used to fill custom field columns that do not belong to the row's type.
	 */
	private void writeIAEmptyCellWithBoarders(int columnNo, int rowNo) throws WriteException, RowsExceededException {

		try {
			Label outputCell = new Label(columnNo, rowNo, null, BulkUploadUtilities.getIAEmptyDataCellFormatWithBoarders());
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * The format depends on the flag, so unmatched items get a different font style from matched
	 * ones.
	 */
	public void writeImpactAnalysisDataCell(int columnNo,int rowNo, String content, boolean changeFontStyle) throws WriteException, RowsExceededException {

		try {
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getIADataCellFormat(changeFontStyle));
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * Custom field values whose field type is Date use this writer, with a format built from
	 * userSettings and the font flag.
	 */
	public void writeImpactAnalysisDateDataCell(int columnNo,int rowNo, String content, boolean changeFontStyle, UserSettings userSettings) throws WriteException, RowsExceededException {

		try {
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getIADateDataCellFormat(changeFontStyle, userSettings));
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * Date-time variant, used for the linked-on column.
	 */
	public void writeImpactAnalysisDateTimeDataCell(int columnNo,int rowNo, String content, boolean changeFontStyle, UserSettings userSettings) throws WriteException, RowsExceededException {

		try {
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getIADateTimeDataCellFormat(changeFontStyle, userSettings));
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * Inserts a merged group header row above each level's block, working down from the main
	 * header row, and writes a count message into it. The data rows must already sit directly
	 * below the main header, contiguous and sorted by level. Each insert shifts the rows below it
	 * down, and headerRowNumber then skips past that level's rows.
	 */
	public void writeImpactAnalysisRowHeaders(boolean hideAnalyzedItems, HashMap hashMap) throws WriteException, RowsExceededException {

		try {
			// Merges span the fixed columns, widened to the last custom column when the headers
			// row recorded one.
			int fromColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_SNO_INDEX;
			int uptoColumnNo = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_COLUMN_LEVEL_INDEX;
			Object lastCustomFieldColumnNoObj = this.getCustomFieldsMap().get("lastCustomFieldColumnNo");
			if(lastCustomFieldColumnNoObj != null){
				uptoColumnNo = Integer.parseInt(lastCustomFieldColumnNoObj.toString());
			}
			int headerRowNumber = ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_MAIN_HEADER_ROW_NO;
			int levelNo = 0;
			// The map size bounds the levels visited, so levels are taken as 0 to size-1. A level
			// with no count still gets an inserted, merged row, but the position does not move
			// past any data.
			int numberOfItems = hashMap.size();
			if(!hideAnalyzedItems){//skip showing header row if items are hidden
				
				// The level 0 header goes at main header row + 1. Adding its count afterwards
				// moves headerRowNumber onto the last level-0 data row.
				getOutputSheet().insertRow(++headerRowNumber);
				getOutputSheet().mergeCells(fromColumnNo, headerRowNumber, uptoColumnNo, headerRowNumber);
				Integer noOfAnalyzedItems = (Integer)hashMap.get(new Integer(levelNo));
				if(noOfAnalyzedItems != null){
					String plural = "";
					int noOfAnalyzedItemsIntValue = noOfAnalyzedItems.intValue();
					// A count above 1 supplies the plural suffix to the message template.
					if(noOfAnalyzedItemsIntValue > 1){
						plural = "s";
					}
					String content = String.format(ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_ANALYZED_ITEMS_MSG,noOfAnalyzedItems.toString(),plural);
					writeImpactAnalysisRowHeaderCell(fromColumnNo,headerRowNumber,content);
					// Moving past this level's rows means the next insert lands just below the
					// last of them.
					headerRowNumber += noOfAnalyzedItemsIntValue;
				}
			}
			// Level 1 is written with the direct relation message, and only when the map holds
			// more than one level. With hideAnalyzedItems set, this header lands right after the
			// main header row.
			if(++levelNo < numberOfItems){
				getOutputSheet().insertRow(++headerRowNumber);
				getOutputSheet().mergeCells(fromColumnNo, headerRowNumber, uptoColumnNo,headerRowNumber);
				Integer noOfAnalyzedItems = (Integer)hashMap.get(new Integer(levelNo));
				if(noOfAnalyzedItems != null){
					String plural = "";
					int noOfAnalyzedItemsIntValue = noOfAnalyzedItems.intValue();
					if(noOfAnalyzedItemsIntValue > 1){
						plural = "s";
					}
					String content = String.format(ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_DIRECT_RELATION_MSG, noOfAnalyzedItems.toString(), plural);
					writeImpactAnalysisRowHeaderCell(fromColumnNo, headerRowNumber, content);
					headerRowNumber += noOfAnalyzedItemsIntValue;
				}
				levelNo++;
				// Levels 2 and up use the degrees of separation message with the level number.
				// Trace for counts {0:1, 1:3, 2:2} with main header row H: level 0 header at H+1
				// and its row at H+2; level 1 header at H+3 with rows H+4 to H+6; level 2 header
				// at H+7 with rows H+8 and H+9.
				for(;levelNo < numberOfItems; levelNo++){
					getOutputSheet().insertRow(++headerRowNumber);
					getOutputSheet().mergeCells(fromColumnNo, headerRowNumber, uptoColumnNo,headerRowNumber);
					noOfAnalyzedItems = (Integer)hashMap.get(new Integer(levelNo));
					if(noOfAnalyzedItems != null){
						String plural = "";
						int noOfAnalyzedItemsIntValue = noOfAnalyzedItems.intValue();
						if(noOfAnalyzedItemsIntValue > 1){
							plural = "s";
						}
						String content = String.format(ALMApplicationProperties.EXPORT_ANALYZED_REQ_ITEMS_OUT_XL_DEGREES_OF_SEPERATION_MSG, Integer.toString(levelNo), noOfAnalyzedItems.toString(), plural);
						writeImpactAnalysisRowHeaderCell(fromColumnNo, headerRowNumber, content);
						headerRowNumber += noOfAnalyzedItemsIntValue;
					}
				}
			}
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}

	/**
	 * Row group headers on both impact analysis sheets share this format.
	 */
	private void writeImpactAnalysisRowHeaderCell(int columnNo, int rowNo, String content) throws WriteException, RowsExceededException {
		
		try {
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getIARowHeaderCellFormat());
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	
	//***************************TestCase Entity Export Start ****************************
	public void writeExportTcaseEntityColumnHeaderCell(int columnNo,int rowNo, String content) throws WriteException, RowsExceededException {

		// Header cell in the test case entity format. The requirement and alternate requirement
		// variants below differ only in format.
		try {
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getExportTcaseEntityDataCellHeaderFormat());
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	public void writeExportReqEntityColumnHeaderCell(int columnNo,int rowNo, String content) throws WriteException, RowsExceededException {

		try {
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getExportReqEntityDataCellHeaderFormat());
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	public void writeExportAltReqEntityColumnHeaderCell(int columnNo,int rowNo, String content) throws WriteException, RowsExceededException {

		try {
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getExportAltReqEntityDataCellHeaderFormat());
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * Writes an empty string rather than null, with a format whose bottom border is double when
	 * isBottomBorderDouble is set.
	 */
	public void writeExportEntityBlankCell(int columnNo,int rowNo, boolean isBottomBorderDouble) throws WriteException, RowsExceededException {

		try {
			String content = "";
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getExportEntityBlankDataCellFormat(isBottomBorderDouble));
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * Overload of writeExportCell that builds a border-variant format on each call instead of
	 * using the cached one. It passes null for the user key and settings that the date variant
	 * below supplies.
	 */
	public void writeExportCell(int colNo, int rowNo, String contents, boolean isBottomBorderDouble) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellFormat(isBottomBorderDouble, null, null));
		getOutputSheet().addCell(outputCell);
	}
	
	/**
	 * Same border variant, with the user key and settings handed to the format builder.
	 */
	public void writeExportDateCell(int colNo, int rowNo, String contents,boolean isBottomBorderDouble,Long userPK,UserSettings userSettings) throws WriteException {
		Label outputCell = new Label(colNo, rowNo, contents, BulkUploadUtilities.getDataCellFormat(isBottomBorderDouble, userPK, userSettings));
		getOutputSheet().addCell(outputCell);
	}
	
	
	//for test impact analysis sheet
	public void writeTestImapctAnalysisColumnHeadersRow(int mainHeaderRowNo) throws WriteException, RowsExceededException {

		try {
			// Test case headers: fixed columns merged across the two header rows as on the
			// requirement sheet, then one column per entry in customFieldsMap.
			int columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_SNO_INDEX;
			String content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_SNO_LABEL;
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_COLUMN_SNO_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_CHECKED_STATUS_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_CHECKED_STATUS_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_COLUMN_CHECKED_STATUS_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_ITEM_ID_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_ITEM_ID_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_ITEM_ID_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_NAME_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_NAME_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_NAME_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_REVISION_NO_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_REVISION_NO_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_REVISION_NO_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_DIRECTION_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_DIRECTION_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_DIRECTION_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_PATH_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_PATH_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_PATH_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_STATUS_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_STATUS_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_STATUS_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);			

			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_TYPE_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_TYPE_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_TYPE_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_RUNMODE_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_RUNMODE_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_RUNMODE_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);
			
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_PRIORITY_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_PRIORITY_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_PRIORITY_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);

			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_AUTOMATION_ENGINE_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_AUTOMATION_ENGINE_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_AUTOMATION_ENGINE_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);

			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LABELS_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LABELS_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LABELS_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);

			// Level is the last fixed column here too, and the custom field columns follow it.
			columnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LEVEL_INDEX;
			content = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LEVEL_LABEL;			
			getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
			getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LEVEL_WIDTH);
			writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);

			LOGGER.debug("@customeFieldMap : " + this.getCustomFieldsMap());
			
			// One column per map entry, in the map's iteration order, which HashMap does not
			// define. Each header's text is the entry value's string form, and every column gets
			// the type column's width.
			Iterator it = this.getCustomFieldsMap().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String)entry.getKey();
				   	if(this.getCustomFieldsMap().containsKey(key)){
				   		++columnNo;
				   		content = this.getCustomFieldsMap().get(key).toString();
						getOutputSheet().mergeCells(columnNo,mainHeaderRowNo-1, columnNo, mainHeaderRowNo);
						getOutputSheet().setColumnView(columnNo,ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_TYPE_WIDTH);
						writeImpactAnalysisColumnHeaderCell(columnNo,mainHeaderRowNo-1,content);				   		
				   	}
			}
			LOGGER.debug("CustomField Last Column: "+ columnNo);
			// Stored after the loop, so this key takes no header column on this call.
			// writeTestImapctAnalysisMainHeaderCell and writeTestImpactAnalysisRowHeaders read it
			// to size their merges. With an empty map it equals the level column.
			this.getCustomFieldsMap().put("tcaseLastCustomFieldColumnNo",columnNo);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	/**
	 * Writes one test case into row mainHeaderRowNo: the fixed columns from the VO, the revision
	 * with a numeric pattern, the impact paths one per line, and the custom field values after the
	 * level column. The row is then counted under its sequence in hashMap.
	 */
	public void writeTestImpactAnalysisDataRow(TestCaseDetailsCrudVO detailsVO, int mainHeaderRowNo, int count,HashMap hashMap, UserSettings userSettings) throws WriteException, RowsExceededException {
		try {
			
			String sNo = new Integer(count).toString();
			String caseId = detailsVO.getCaseId();
			String name = detailsVO.getName();
			String revisionNo = detailsVO.getVersionNo();
			Collection impactPath = detailsVO.getImpactPath();
			String path = null;
			// Sequence 0 rows get no direction. Any other sequence shows the impacts label.
			String direction = detailsVO.getSequence().intValue() == 0?null:ALMApplicationProperties.EXPORT_TEST_CASE_IA_DIRECTION_CONSTANT_IMPACTS;
			// Status, type, priority, script type and case type must all be non-null, because
			// their domain values are read directly.
			String status = detailsVO.getStatus().getDomainValue();
			String type = detailsVO.getType().getDomainValue();
			String priority = detailsVO.getCasePriority().getDomainValue();
			String automationEngine = detailsVO.getAutoScriptType().getDomainValue();
			String runMode = detailsVO.getCaseType().getDomainValue();
			String[] labelsArray = detailsVO.getTaggedLabelsArr();
			String labelsCSV = "";
			// Labels become comma-separated text only when present. Otherwise the empty string set
			// above is written.
			if(labelsArray != null && labelsArray.length>0)
			{
				labelsCSV= StestUtilities.convertToCSV(labelsArray);
			}
			String checkedStatus = null;
			// Checked status is filled only for non-zero sequences, and the first matching case
			// wins. First comes drafted by me, then checked out by me on the working version. Last
			// is checked out by another user on the working version, with that user's name and id
			// in the message.
			if(detailsVO.getSequence().intValue() != 0){
			if(detailsVO.isDraftedByMe()){
				checkedStatus = ALMApplicationProperties.EXPORT_TEST_CASE_IA_COLUMN_CHECKED_STATUS_DRAFTED_BY_ME_MSG;
			}
			else if(detailsVO.getLockedByMe() && detailsVO.isWorkingVersionFlag()){
				checkedStatus = ALMApplicationProperties.EXPORT_TEST_CASE_IA_COLUMN_CHECKED_STATUS_CHECKED_OUT_BY_ME_MSG;
			}
			else if(detailsVO.getLockedByOther() && detailsVO.isWorkingVersionFlag()){
				checkedStatus = String.format(ALMApplicationProperties.EXPORT_TEST_CASE_IA_COLUMN_CHECKED_STATUS_CHECKED_OUT_BY_OTHER_MSG,detailsVO.getLockedByUserName(),detailsVO.getLockedByUserId());
			}
			}
			// The sequence serves both as the level shown in the sheet and as the hashMap key.
			String level = detailsVO.getSequence().toString();
			boolean changeFontStyle = false;
			Boolean isMatched = detailsVO.getMatchToQuery();
			if(isMatched != null && isMatched == false){//changing font color for the entities which are not matched
				changeFontStyle = true;
			}
			LOGGER.debug("changeFontStyle : "+changeFontStyle);
			
			int sNOColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_SNO_INDEX;			
			writeImpactAnalysisDataCell(sNOColumnNo,mainHeaderRowNo,sNo,changeFontStyle);
			
			int checkedStatusColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_CHECKED_STATUS_INDEX;
			writeImpactAnalysisDataCell(checkedStatusColumnNo,mainHeaderRowNo,checkedStatus,changeFontStyle);
			
			int itemIdColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_ITEM_ID_INDEX;
			writeImpactAnalysisDataCell(itemIdColumnNo,mainHeaderRowNo,caseId,changeFontStyle);
			
			int nameColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_NAME_INDEX;
			writeImpactAnalysisDataCell(nameColumnNo,mainHeaderRowNo,name,changeFontStyle);
			
			int revisionNoColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_REVISION_NO_INDEX;
			// The revision goes through its own writer, so a dotted number gets a matching decimal
			// pattern.
			writeImpactAnalysisRevisionNoDataCell(revisionNoColumnNo,mainHeaderRowNo,revisionNo,changeFontStyle);
			
			int directionColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_DIRECTION_INDEX;			
			writeImpactAnalysisDataCell(directionColumnNo,mainHeaderRowNo,direction,changeFontStyle);
			
			int pathColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_PATH_INDEX;
			// impactPath must be non-null. Each element goes on its own line with commas turned
			// into arrows, so ["A,B", "C,D"] gives "A >> B" and "C >> D" on two lines. An empty
			// collection leaves path null.
			if(impactPath.size() != 0){
				Iterator itr = impactPath.iterator();
				int i=0;
				while (itr.hasNext()) {
					if(i ==0)
					{
						path = itr.next().toString();
					}
					else
					{
						path = path + "\n" + itr.next().toString();
					}
					// Applied to the whole accumulated text on each pass. Earlier parts have no
					// commas left, so the result matches converting each element once.
					path=path.replaceAll(",", " >> ");
					i++;
				}
			}
			writeImpactAnalysisDataCell(pathColumnNo,mainHeaderRowNo,path, changeFontStyle);
			
			int statusColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_STATUS_INDEX;
			writeImpactAnalysisDataCell(statusColumnNo,mainHeaderRowNo,status,changeFontStyle);	
			
			int typeColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_TYPE_INDEX;
			writeImpactAnalysisDataCell(typeColumnNo,mainHeaderRowNo,type,changeFontStyle);
			
			int runModeColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_RUNMODE_INDEX;
			writeImpactAnalysisDataCell(runModeColumnNo,mainHeaderRowNo,runMode,changeFontStyle);
			
			int priorityColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_PRIORITY_INDEX;
			writeImpactAnalysisDataCell(priorityColumnNo,mainHeaderRowNo,priority,changeFontStyle);
			
			int automationEngineColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_AUTOMATION_ENGINE_INDEX;
			writeImpactAnalysisDataCell(automationEngineColumnNo,mainHeaderRowNo,automationEngine,changeFontStyle);
			
			int labelsColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LABELS_INDEX;
			writeImpactAnalysisDataCell(labelsColumnNo,mainHeaderRowNo,labelsCSV,changeFontStyle);
			
			int levelColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LEVEL_INDEX;
			writeImpactAnalysisDataCell(levelColumnNo,mainHeaderRowNo,level,changeFontStyle);
			
			LOGGER.debug("this.getCustomFieldsMap(): " + detailsVO.getCustomFieldDataVOMap());
			// Read before the custom field loop and updated after it. The loop itself does not
			// touch hashMap.
			Integer levelCount = (Integer)hashMap.get(Integer.valueOf(level));
			LOGGER.debug("levelColumnNo: "+levelColumnNo);
			// Custom values take consecutive columns after the level column, in the iteration
			// order of the VO's custom field map.
			int columnNo = levelColumnNo;
			String content ="";
			String fieldType ="";
			detailsVO.getEntityCustomFieldVO().getUserPk();
			Iterator it = detailsVO.getCustomFieldMap().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String)entry.getKey();
			   	// A key takes a column only if this writer's map and the entity's custom field
			   	// data map both contain it. A key missing from either gets no column.
			   	if(this.getCustomFieldsMap().containsKey(key)){
			   	if(detailsVO.getEntityCustomFieldVO().getCustomFieldDataVOMap().containsKey(key)){
			   		LOGGER.debug("key: "+ key);
				   		++columnNo;
				   		content = (String)detailsVO.getCustomFieldDataVOMap().get(key);
				   		LOGGER.debug("content: " + content + "columnNo:" + columnNo);
				   		LOGGER.debug("entitycustomfield:" + new JSONSerializer().rootName("CustomFieldDataVO").deepSerialize(detailsVO.getEntityCustomFieldVO().getCustomFieldDataVOMap()));
				   		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)detailsVO.getEntityCustomFieldVO().getCustomFieldDataVOMap().get(key);							
						// Missing content becomes an empty string, so the cell is still written
						// with the row's style.
						if (content == null) content = "";	
						fieldType = customFieldDataVO.getFieldType();
					   	// The field type from the entity's CustomFieldDataVO chooses between the
					   	// date and plain formats.
					   	if ("Date".equalsIgnoreCase(fieldType)) {
					   		writeImpactAnalysisDateDataCell(columnNo,mainHeaderRowNo,content,changeFontStyle,userSettings);
					   	}else{
					   		writeImpactAnalysisDataCell(columnNo,mainHeaderRowNo,content,changeFontStyle);
					   	}			   		
			   	}
			   }
			}
			LOGGER.debug("columnNo: "+columnNo);
			if(levelCount != null){
				hashMap.put(Integer.valueOf(level), new Integer(levelCount.intValue() + 1));
			}
			else{
				hashMap.put(Integer.valueOf(level), new Integer(1));
			}
			
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * Mirrors writeRevisionNo for the impact analysis sheet and keeps the font flag. Null or empty
	 * values get the plain IA format. Other values get a pattern with one zero per character after
	 * the first dot, so "1.05" gives "0.00".
	 */
	private void writeImpactAnalysisRevisionNoDataCell(int columnNo, int rowNo,String revisionNo,boolean changeFontStyle) throws WriteException, RowsExceededException {
		
		try {
			Label outputCell = null;
			if (revisionNo == null || "".equals(revisionNo)) {
				outputCell = new Label(columnNo, rowNo, revisionNo, BulkUploadUtilities.getIADataCellFormat(changeFontStyle));
			}
			else {
			revisionNo = revisionNo.trim();
				StringBuffer numberFormat = new StringBuffer("0"); // <----Pattern for decimal numbers.
				int indexOfDot = revisionNo.indexOf(".");
				if(indexOfDot != -1){
					numberFormat.append(".");
					int noOfMinorRevisionDigits = revisionNo.length() - indexOfDot - 1;
					for(int i=0;i<noOfMinorRevisionDigits;i++){
						numberFormat.append("0");
					}
				}
				outputCell = new Label(columnNo, rowNo, revisionNo, BulkUploadUtilities.getIARevisionDataCellFormat(changeFontStyle, numberFormat.toString()));
			}
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	/**
	 * Same as writeImapctAnalysisMainHeaderCell, but widened to tcaseLastCustomFieldColumnNo.
	 * writeTestImapctAnalysisColumnHeadersRow must run first for the title to cover the custom
	 * columns.
	 */
	public void writeTestImapctAnalysisMainHeaderCell(int mainHeaderRowNo, String excelSheetHeaderMsg) throws WriteException, RowsExceededException {

		try {
			mainHeaderRowNo = mainHeaderRowNo - 2;
			int fromColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_SNO_INDEX;
			int uptoColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LEVEL_INDEX;
			// Reads the test case key rather than lastCustomFieldColumnNo, so the two impact
			// analysis layouts keep separate widths in one map.
			Object lastCustomFieldColumnNoObj = this.getCustomFieldsMap().get("tcaseLastCustomFieldColumnNo");
			if(lastCustomFieldColumnNoObj != null){
				uptoColumnNo = Integer.parseInt(lastCustomFieldColumnNoObj.toString());
			}
			getOutputSheet().mergeCells(fromColumnNo, mainHeaderRowNo, uptoColumnNo, mainHeaderRowNo);
			
			Label outputCell = new Label(fromColumnNo, mainHeaderRowNo, excelSheetHeaderMsg, BulkUploadUtilities.getIAExportMainHeaderFormat());
			getOutputSheet().addCell(outputCell);
			
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}

	/**
	 * Uses the same insertion scheme as writeImpactAnalysisRowHeaders, on the test sheet's own
	 * main header row and width. The loops here run while the level is at most the map size, so
	 * levels 1 through size are visited. For example, a map holding levels 1 and 2 has size 2, and
	 * both are visited.
	 */
	public void writeTestImpactAnalysisRowHeaders(boolean hideAnalyzedItems, HashMap hashMap) throws WriteException, RowsExceededException {

		try {
			int fromColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_SNO_INDEX;
			int uptoColumnNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_COLUMN_LEVEL_INDEX;
			Object lastCustomFieldColumnNoObj = this.getCustomFieldsMap().get("tcaseLastCustomFieldColumnNo");
			if(lastCustomFieldColumnNoObj != null){
				uptoColumnNo = Integer.parseInt(lastCustomFieldColumnNoObj.toString());
			}
			int headerRowNumber = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_MAIN_HEADER_ROW_NO;
			int levelNo = 0;
			int numberOfItems = hashMap.size();
	
			if(!hideAnalyzedItems){//skip showing header row if items are hidden
				
				// The level 0 header row is inserted and merged even when level 0 has no count.
				// Only the text and the skip past its rows depend on a count being present.
				getOutputSheet().insertRow(++headerRowNumber);
				getOutputSheet().mergeCells(fromColumnNo, headerRowNumber, uptoColumnNo, headerRowNumber);
				Integer noOfAnalyzedItems = (Integer)hashMap.get(new Integer(levelNo));
				if(noOfAnalyzedItems != null){
					String plural = "";
					int noOfAnalyzedItemsIntValue = noOfAnalyzedItems.intValue();
					if(noOfAnalyzedItemsIntValue > 1){
						plural = "s";
					}
					String content = String.format(ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_ANALYZED_ITEMS_MSG,noOfAnalyzedItems.toString(),plural);
					writeImpactAnalysisRowHeaderCell(fromColumnNo,headerRowNumber,content);
					headerRowNumber += noOfAnalyzedItemsIntValue;
				}
			}
			LOGGER.debug("Level No: "+ levelNo);
			// The direct relation header is written whenever the map holds at least one level.
			if(++levelNo <= numberOfItems){
				LOGGER.debug("Writing Direct Relation header: "+ levelNo);
				getOutputSheet().insertRow(++headerRowNumber);
				getOutputSheet().mergeCells(fromColumnNo, headerRowNumber, uptoColumnNo,headerRowNumber);
				Integer noOfAnalyzedItems = (Integer)hashMap.get(new Integer(levelNo));
				if(noOfAnalyzedItems != null){
					String plural = "";
					int noOfAnalyzedItemsIntValue = noOfAnalyzedItems.intValue();
					if(noOfAnalyzedItemsIntValue > 1){
						plural = "s";
					}
					String content = String.format(ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_DIRECT_RELATION_MSG, noOfAnalyzedItems.toString(), plural);
					writeImpactAnalysisRowHeaderCell(fromColumnNo, headerRowNumber, content);
					headerRowNumber += noOfAnalyzedItemsIntValue;
				}
				LOGGER.debug("Level No: "+ levelNo);
				LOGGER.debug("numberOfItems: "+ numberOfItems);
				levelNo++;
				for(;levelNo <= numberOfItems; levelNo++){
					LOGGER.debug("Writing Degrees of Separation header: "+ levelNo);
					getOutputSheet().insertRow(++headerRowNumber);
					getOutputSheet().mergeCells(fromColumnNo, headerRowNumber, uptoColumnNo,headerRowNumber);
					noOfAnalyzedItems = (Integer)hashMap.get(new Integer(levelNo));
					if(noOfAnalyzedItems != null){
						String plural = "";
						int noOfAnalyzedItemsIntValue = noOfAnalyzedItems.intValue();
						if(noOfAnalyzedItemsIntValue > 1){
							plural = "s";
						}
						String content = String.format(ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_DEGREES_OF_SEPERATION_MSG, Integer.toString(levelNo), noOfAnalyzedItems.toString(), plural);
						writeImpactAnalysisRowHeaderCell(fromColumnNo, headerRowNumber, content);
						headerRowNumber += noOfAnalyzedItemsIntValue;
					}
				}
			}
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	// *********************** TestCase Entity Export End ****************************
	//***************************Backlog Entity Export Start ****************************
	public void writeExportDefectStoryColumnHeaderCell(int columnNo,int rowNo, String content) throws WriteException, RowsExceededException {

		try {
			// Backlog defect and story header cell. The parent backlog type variant below differs
			// only in format.
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getExportBacklogEntityDefectStoryDataCellHeaderFormat());
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}
	
	public void writeExportParentBacklogTypeColumnHeaderCell(int columnNo,int rowNo, String content) throws WriteException, RowsExceededException {

		try {
			Label outputCell = new Label(columnNo, rowNo, content, BulkUploadUtilities.getExportParentBacklogTypeDataCellHeaderFormat());
			getOutputSheet().addCell(outputCell);
		}
		catch (RowsExceededException ree) {
			throw ree;
		}
		catch (WriteException we) {
			throw we;
		}
	}

	// *********************** Backlog Entity Export End ****************************
}
