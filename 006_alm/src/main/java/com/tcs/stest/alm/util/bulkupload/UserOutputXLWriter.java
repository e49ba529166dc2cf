package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.util.ArrayList;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class UserOutputXLWriter {

  /** The excel sheet being populated */
  private WritableSheet outputSheet;

  /** The data cell format, shared by all exported cells of this sheet. */
  private WritableCellFormat dataCellFormat;

  /** Column number of validation errors */
  private int errorColNo;

  /** Column number of the job id */
  private int jobIdColNo;

  /** Column number of the system comments */
  private int sysCommentsColNo;

  /**
   * Column numbers are given in the order job id, error, system comments, while the setters run
   * error first; callers must keep the argument order.
   */
  public UserOutputXLWriter(WritableSheet outputSheet, int jobIdCol,
                            int errorCol, int sysCommentCol) {
    this.outputSheet = outputSheet;

    setErrorColNo(errorCol);
    setJobIdColNo(jobIdCol);
    setSysCommentsColNo(sysCommentCol);
  }

  /**
   * This constructor leaves all three system column numbers at 0, so writeJobId, writeError and
   * writeSystemComments would all write to column 0 until the setters are called.
   */
  public UserOutputXLWriter(WritableSheet outputSheet) {
    this.outputSheet = outputSheet;
  }

  /**
   * Writes an empty system output row, to be populated later
   * 
   * @param rowNo
   * @throws WriteException
   */
  public void writeBlankSystemOutput(int rowNo) throws WriteException {
    // writeJobId already writes an empty error cell; writeError then writes the same cell again,
    // which has the same effect.
    writeJobId(rowNo, null);

    String msg = null;
    // The typed local picks the String overload; a bare null literal would be ambiguous with the
    // ArrayList overload and would not compile.
    writeError(rowNo, msg);
    writeSystemComments(rowNo, null);
  }

  /**
   * Writes the contents to the given cell using the system output format
   * 
   * @param colNo
   *          the col no to write to
   * @param rowNo
   *          the row no to write to
   * @param contents
   *          the contents to be written
   * @throws WriteException
   */
  public void writeUserExportCell(int colNo, int rowNo, String contents)
      throws WriteException {

    Label outputCell = new Label(colNo, rowNo, contents,
                                 BulkUploadUtilities.getSystemOutputDataFormat());

    getOutputSheet().addCell(outputCell);

  }

  public void writeExportCell(int colNo, int rowNo, String contents)
      throws WriteException {

    if (dataCellFormat == null) {
      dataCellFormat = BulkUploadUtilities.getDataCellFormat();
    }
    Label outputCell = new Label(colNo, rowNo, contents, dataCellFormat);

    getOutputSheet().addCell(outputCell);

  }

  public void writeHeaderDataExportCell(int colNo, int rowNo, String contents)
      throws WriteException {

    Label outputCell = new Label(colNo, rowNo, contents,
                                 BulkUploadUtilities.getHeaderDataCellFormat());

    getOutputSheet().addCell(outputCell);

  }
  
  public void writeExportDateTimeCell(int colNo, int rowNo, String contents, UserSettings userSettings)
      throws WriteException {

    Label outputCell = new Label(colNo, rowNo, contents,
                                 BulkUploadUtilities.getDateTimeDataCellFormat(userSettings));

    getOutputSheet().addCell(outputCell);

  }
  
  public void writeExportDateTimeHeaderCell(int colNo, int rowNo, String contents, UserSettings userSettings)
      throws WriteException {

    Label outputCell = new Label(colNo, rowNo, contents,
                                 BulkUploadUtilities.getDateTimeHeaderDataCellFormat(userSettings));

    getOutputSheet().addCell(outputCell);

  }

  public void writeExportDateCell(int colNo, int rowNo, String contents, UserSettings userSettings)
      throws WriteException {

    Label outputCell = new Label(colNo, rowNo, contents,
                                 BulkUploadUtilities.getDateDataCellFormat(userSettings));

    getOutputSheet().addCell(outputCell);

  }
  
  public void writeExportDateTimeCellForDefect(int colNo, int rowNo, String contents, WritableCellFormat cellFormat)
      throws WriteException {

    Label outputCell = new Label(colNo, rowNo, contents,
                                 cellFormat);

    getOutputSheet().addCell(outputCell);

  }
  
  public void writeExportDateCellForDefect(int colNo, int rowNo, String contents, WritableCellFormat cellFormat)
      throws WriteException {

    Label outputCell = new Label(colNo, rowNo, contents,
                                 cellFormat);

    getOutputSheet().addCell(outputCell);

  }

  /**
   * Adds the error comment to the output sheet
   * 
   * @param rowNo
   *          the row no to write the error to
   * @param message
   *          the error message for the current record
   * @throws WriteException
   */
  public void writeError(int rowNo, String message) throws WriteException {
    writeCell(getErrorColNo(),
              rowNo,
              message,
              BulkUploadUtilities.getSystemOutputDataFormat());
  }

  /**
   * Adds the error comment to the output sheet
   * 
   * @param rowNo
   *          the row no to write the error to
   * @param messages
   *          list of validation errors encountered for the current record
   * @throws WriteException
   */
  public void writeError(int rowNo, ArrayList<String> messages)
      throws WriteException {

    // Each message is numbered from 1 using the list template, so two messages give entries 1 and
    // 2 joined in one cell. An empty list writes an empty string, and a null list throws
    // NullPointerException.
    StringBuffer formattedMsg = new StringBuffer();

    int size = messages.size();
    String eachErrorMsg = null;
    for (int i = 0; i < size; i++) {
      eachErrorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE,
                                   i + 1,
                                   messages.get(i));

      formattedMsg.append(eachErrorMsg);
    }

    // Add the error column to error log sheet
    writeCell(getErrorColNo(),
              rowNo,
              formattedMsg.toString(),
              BulkUploadUtilities.getSystemOutputDataFormat());
  }
  
  /**
   * Adds the error comment to the output sheet using the given cell format
   * 
   * @param rowNo
   *          the row no to write the error to
   * @param messages
   *          list of validation errors encountered for the current record
   * @param wf
   *          the cell format to use
   * @throws WriteException
   */
  public void writeError(int rowNo, ArrayList<String> messages,WritableCellFormat wf)
      throws WriteException {

    // This builds the same numbered text as the overload above; only the cell format differs.
    StringBuffer formattedMsg = new StringBuffer();

    int size = messages.size();
    String eachErrorMsg = null;
    for (int i = 0; i < size; i++) {
      eachErrorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE,
                                   i + 1,
                                   messages.get(i));

      formattedMsg.append(eachErrorMsg);
    }

    // Add the error column to error log sheet
    writeCell(getErrorColNo(),
              rowNo,
              formattedMsg.toString(),
              wf);
  }

  /**
   * Writes the job id to the output sheet and clears the error comment
   * 
   * @param rowNo
   *          the row no to write the job id to
   * @param jobId
   *          the job id
   * @throws WriteException
   */
  public void writeJobId(int rowNo, String jobId) throws WriteException {
    // Writing a job id always blanks the error cell in the same row, so call writeError after this
    // method, not before, or the error is lost.
    writeCell(getJobIdColNo(),
              rowNo,
              jobId,
              BulkUploadUtilities.getSystemOutputDataFormat());

    // Clear error comment, if any
    writeCell(getErrorColNo(),
              rowNo,
              null,
              BulkUploadUtilities.getSystemOutputDataFormat());
  }

  /**
   * Writes the job id of a successful row to the output sheet and clears the
   * error comment
   * 
   * @param rowNo
   *          the row no to write the job id to
   * @param jobId
   *          the job id
   * @throws WriteException
   */
  public void writeJobIdForSuccessRow(int rowNo, String jobId)
      throws WriteException {
    // This uses the data format instead of the system output format, so success rows look like
    // ordinary data.
    writeCell(getJobIdColNo(),
              rowNo,
              jobId,
              BulkUploadUtilities.getDataCellFormat());

    // Clear error comment, if any
    writeCell(getErrorColNo(),
              rowNo,
              null,
              BulkUploadUtilities.getDataCellFormat());
  }

  /**
   * Headers use the exec header format, while writeUserHeader uses the step header format.
   */
  public void writeSysHeader(int colNo, int rowNo, String contents)
      throws WriteException {

    Label outputCell = new Label(colNo, rowNo, contents,
                                 BulkUploadUtilities.getExecHeaderDataFormat());

    getOutputSheet().addCell(outputCell);

  }

  public void writeUserHeader(int colNo, int rowNo, String contents)
      throws WriteException {

    Label outputCell = new Label(colNo, rowNo, contents,
                                 BulkUploadUtilities.getExecStepHeadDataFormat());

    getOutputSheet().addCell(outputCell);

  }

  /**
   * Set the size of the specified column
   * 
   * @param colNo
   * @param width
   * @throws WriteException
   */
  public void setColumnWidth(int colNo, int width) throws WriteException {

    getOutputSheet().setColumnView(colNo, width);
  }

  /**
   * Adds the system comment to the output sheet
   * 
   * @param rowNo
   *          the row no to write the comment to
   * @param message
   *          the system comment for the current record
   * @throws WriteException
   */
  public void writeSystemComments(int rowNo, String message)
      throws WriteException {
    writeCell(getSysCommentsColNo(),
              rowNo,
              message,
              BulkUploadUtilities.getSystemOutputDataFormat());
  }

  /**
   * Writes information in the cell
   * 
   * @param colNo
   *          the col no to write the info to
   * @param rowNo
   *          the row no to write the info to
   * 
   * @param contents
   *          the information contents to be written in the cell
   * 
   */
  public void writeCell(int colNo, int rowNo, String contents,
                        WritableCellFormat cellFormat) throws WriteException {
    // addCell replaces any cell already at this position, which is how the null-content writes
    // above clear old values.
    Label outputCell = new Label(colNo, rowNo, contents, cellFormat);

    getOutputSheet().addCell(outputCell);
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

  public int getJobIdColNo() {
    return jobIdColNo;
  }

  public void setJobIdColNo(int jobIdColNo) {
    this.jobIdColNo = jobIdColNo;
  }

  public int getSysCommentsColNo() {
    return sysCommentsColNo;
  }

  public void setSysCommentsColNo(int sysCommentsColNo) {
    this.sysCommentsColNo = sysCommentsColNo;
  }

  
  public void writeExportCellColour(int colNo, int rowNo, String contents, String ColourCode)
      throws WriteException {

    // The format depends on the row number as well as the colour code.
    Label outputCell = new Label(colNo, rowNo, contents,
                                 BulkUploadUtilities.getDataCellColorFormat(ColourCode,rowNo));

    getOutputSheet().addCell(outputCell);

  }
}
