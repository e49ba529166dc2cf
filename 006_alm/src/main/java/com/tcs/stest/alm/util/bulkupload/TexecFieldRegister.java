package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.util.ALMApplicationProperties;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;

/**
 * Records execution field columns and header errors for a config sheet; the same rules apply here
 * as for task fields.
 */
public class TexecFieldRegister {

  /** The excel sheet holding the configuration parameters */
  private Sheet sheet;

  /** Column numbers of all registered fields */
  private HashMap<String, Integer> entityFieldColNos = new HashMap<String, Integer>();

  /** List of config sheet validation errors */
  private ArrayList<String> headerValidationErrors = new ArrayList<String>();

  /** Column number of inSTMId */
  private int inStmIdColNo;

  /** Row numbers of header rows */
  private int firstHeaderRowNo;
  private int mainHeaderRowNo;

  public TexecFieldRegister(Sheet sheet) {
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

    // Assigned to a local that shadows the field; only the setter call below stores it.
    int inStmIdColNo = BulkUploadUtilities.getParamColumnContents(inputSheet,
                                                                  stmIdColumnFullText,
                                                                  firstHeaderRowNo,
                                                                  mainHeaderRowNo);

    setInStmIdColNo(inStmIdColNo);
  }

  /**
   * The map is shared, not copied, so changes made by callers affect this register.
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
    // Null stays null and is stored as a map key with -1, which HashMap allows.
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

    // Re-registering a header replaces its column; a header that is not found leaves -1 here in
    // addition to the error message.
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
