package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;

/**
 * Maps task field header names to their column numbers in a config sheet and collects header
 * validation errors. Column lookups are only valid after registerField or populateInputParamColNos
 * has run.
 */
public class TaskFieldRegister {
  private static final StestLogger LOGGER = StestLogger
                                              .getLogger(TaskFieldRegister.class
                                                                             .getName());

  /** The excel sheet holding the configuration parameters */
  private Sheet sheet;

  /** Column numbers of all task fields */
  private HashMap<String, Integer> entityFieldColNos = new HashMap<String, Integer>();

  /** List of config sheet validation errors */
  private ArrayList<String> headerValidationErrors = new ArrayList<String>();

  /** Column number of inSTMId */
  private int inStmIdColNo;

  /** Row numbers of header rows for task details */
  private int firstHeaderRowNo;
  /**
   * The two header row numbers are set only through their setters; populateInputParamColNos takes
   * its rows as arguments and does not store them here.
   */
  private int mainHeaderRowNo;

  public TaskFieldRegister(Sheet sheet) {
    this.sheet = sheet;
  }

  /**
   * Populate the cell ref (col numbers) of the input params in the sheet
   */
  public void populateInputParamColNos(int firstHeaderRowNo,
                                       int mainHeaderRowNo, String stmIdColumnLabel) {
    Sheet inputSheet = getSheet();

    String stmIdColumnFullText = BulkUploadUtilities
                                                    .getStmIdColumnFullText(stmIdColumnLabel);

    // Stored in the inStmIdColNo field; the local of the same name shadows it until the setter
    // runs.
    int inStmIdColNo = BulkUploadUtilities.getParamColumnContents(inputSheet,
                                                                  stmIdColumnFullText,
                                                                  firstHeaderRowNo,
                                                                  mainHeaderRowNo);

    setInStmIdColNo(inStmIdColNo);
  }

  /**
   * Returns the live map, so callers that change it change this register.
   */
  public HashMap<String, Integer> getEntityFieldColNos() {
    return entityFieldColNos;
  }

  public void setEntityFieldColNos(HashMap<String, Integer> entityFieldColNos) {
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
   * Finds the column no of the given header in the Bulk Upload config file and
   * registers it (-1 if not found or blank); a missing header adds a validation
   * error
   * 
   * @param headerRowNo
   *          the header row no to be searched
   * @param headerName
   *          the column header name
   */
  public void registerField(Integer headerRowNo, String headerName) {
    // A null header stays null and is still stored below, so the map can hold a null key mapped to
    // -1.
    headerName = headerName != null ? headerName.trim() : null;

    int colNo = -1;
    if (headerName != null && !"".equals(headerName)) {
      colNo = BulkUploadUtilities.findCell(getSheet(), headerRowNo, headerName);

      if (colNo == -1) {
        String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_COLUMN_NAME;
        msg = String.format(msg, headerName);

        getHeaderValidationErrors().add(msg);
      }
    } else {
      // Ignore
      colNo = -1;
    }

    // Every call overwrites the entry for the trimmed name, so registering the same header twice
    // keeps only the last column and may add a second error message. Blank or null names map to -1
    // with no error.
    getEntityFieldColNos().put(headerName, new Integer(colNo));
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
