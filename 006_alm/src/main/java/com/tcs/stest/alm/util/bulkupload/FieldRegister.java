package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.util.StestLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;

/**
 * The Class FieldRegister This is used for known fields and interested row
 * indices.
 */
public class FieldRegister {

	/**
	 * The LOGGER variable Logger instance
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(FieldRegister.class.getName());

	/**
	 * The sheet variable Sheet instance
	 */
	private Sheet sheet;

	private File file;

	/**
	 * The entityFieldColNos variable Hash Map entityFieldColNos field.
	 */
	private HashMap<String, Integer> entityFieldColNos = new HashMap<String, Integer>();
	
	/**
	 * The headerValidationErrors variable
	 * error List
	 */
	private ArrayList<String> headerValidationErrors = new ArrayList<String>();
	
	/**
	 * The inStmIdColNo variable.
	 */
	private int inStmIdColNo;
	
	/**
	 * The inTagActionColNo variable.
	 */
	private int inTagActionColNo;
	
	/**
	 * The inPublishActionColNo variable.
	 */
	private int inPublishActionColNo;
	
	/**
	 * The inCheckInCommentsColNo variable.
	 */
	private int inCheckInCommentsColNo;
	
	/**
	 * This is the first row in the XL
	 * which contains a combination of section headers and empty cells
	 */
	private int firstHeaderRowNo;
	
	/**
	 * this is main header row in the XL
	 * which contains the main header row
	 */
	private int mainHeaderRowNo;
	
	private int stepNoCol;
	
	/**
	 * The dataSourceCol variable.
	 */
	private int dataSourceCol;

	public FieldRegister(Sheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * This constructor leaves the sheet null, so register and populate methods will fail until a
	 * sheet-based instance is used.
	 */
	public FieldRegister(File file) {
		this.file = file;
	}

	/**
	 * Reads the column numbers of the stm id and check in comments columns
	 * from the two header rows of the input sheet.
	 * @param firstHeaderRowNo
	 *            the first header row
	 * @param mainHeaderRowNo
	 *            the main header row
	 * @param stmIdColumnLabel
	 *            the label of the stm id column
	 */
	public void populateInputParamColNos(int firstHeaderRowNo, int mainHeaderRowNo,String stmIdColumnLabel) {
		Sheet inputSheet = this.getSheet();
		//Get the stmId column no from both headers
		int inStmIdColNo = BulkUploadUtilities.getParamColumnContents(inputSheet,
				stmIdColumnLabel, firstHeaderRowNo, mainHeaderRowNo);
		this.setInStmIdColNo(inStmIdColNo);
		//Get the check in comments column no from both headers
		int inCheckInCommentsColNo = BulkUploadUtilities.getParamColumnContents(inputSheet,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_LABEL, firstHeaderRowNo, mainHeaderRowNo);
		this.setInCheckInCommentsColNo(inCheckInCommentsColNo);
	}

	/**
	 * Get the entity field column numbers.
	 * 
	 * @return the entity field col nos
	 */
	public HashMap<String, Integer> getEntityFieldColNos() {
		return this.entityFieldColNos;
	}

	/**
	 * Sets the entity field col nos.
	 * 
	 * @param entityFieldColNos
	 *            the entity field col nos
	 */
	public void setEntityFieldColNos(HashMap<String, Integer> entityFieldColNos) {
		this.entityFieldColNos = entityFieldColNos;
	}
	

	/**
	 * Gets the headerValidationErrors
	 * Method:getHeaderValidationErrors
	 * @return the headerValidationErrors
	*/
	public ArrayList<String> getHeaderValidationErrors() {
		return this.headerValidationErrors;
	}

	/**
	 * Sets the headerValidationErrors.
	 * @param headerValidationErrors the  headerValidationErrors
	*/
	public void setHeaderValidationErrors(ArrayList<String> headerValidationErrors) {
		this.headerValidationErrors = headerValidationErrors;
	}

	private Sheet getSheet() {
		return this.sheet;
	}

	/**
	 * Get the Column Name from first header
	 * and find its matching cell in the second header.
	 * Register the mapping between field name and the column number.
	 * @param headerRowNo Is the row where the main Header Columns exists for the XL.
	 * @param headerName the field name of the data item.
	 */
	public void registerField(Integer headerRowNo, String headerName) {
		// Labels are trimmed before both the lookup and the map key, so " Name " and "Name"
		// register as the same entry.
		headerName = headerName!=null?headerName.trim():null;
		//register as invalid column number as default
		int colNo = -1;
		//get the column number of the header name from second header of the sheet
		if (headerName != null && !"".equals(headerName)) {
			//search column number from the field label
			//in case of invalid column , the colNo will be returned as -1
			colNo = BulkUploadUtilities.findCell(this.getSheet(),headerRowNo,headerName);
			//colNo is invalid,put the column name in invalid column list
			if(colNo==-1){
				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_COLUMN_NAME;
				msg = String.format(msg,headerName);
				this.getHeaderValidationErrors().add(msg);
			}
		} 
		//register the header name and column number
		getEntityFieldColNos().put(headerName, new Integer(colNo));
	}

	/**
	 * This method is used to register fields under Text Item attributes section.
	 * For example, Approved By , Approved Date fields under Requirements entity.
	 * @param headerRowNo Is the row where the main Header Columns exists for the XL.
	 * @param headerName the field name of the data item.
	 */
	public void registerFieldForTextItem(Integer headerRowNo, String headerName) {
		headerName = headerName!=null?headerName.trim():null;
		//register as invalid column number as default
		int colNo = -1;
		//get the column number of the header name from second header of the sheet
		if (headerName != null && !"".equals(headerName)) {
			//search column number from the field label
			//in case of invalid column , the colNo will be returned as -1
			colNo = BulkUploadUtilities.findCellForTextItem(this.getSheet(),headerRowNo,headerName);
			//colNo is invalid,put the column name in invalid column list
			if(colNo==-1){
				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_COLUMN_NAME;
				msg = String.format(msg,headerName);
				this.getHeaderValidationErrors().add(msg);
			}
		} 
		//register the header name and column number
		getEntityFieldColNos().put(headerName, new Integer(colNo));
	}

	
	/**
	 * Get the Column Name from first header
	 * and find its matching cell in the second header.
	 * Register the mapping between field name and the column number.
	 * @param headerRowNo Is the row where the main Header Columns exists for the XL.
	 * @param headerName the field name of the data item.
	 * @return Integer Column Number.
	 */
	public int registerFieldForDataset(Integer headerRowNo, String headerName) {
		// Unlike registerField, a missing column is not added to headerValidationErrors. The
		// caller must check the returned -1.
		headerName = headerName!=null?headerName.trim():null;
		
		int colNo = -1;
		if (headerName != null && !"".equals(headerName)) {
			
			colNo = BulkUploadUtilities.findCell(this.getSheet(),headerRowNo,headerName);

		}
		else{
			//register as invalid column number as default
			colNo = -1;
			
		}	
		getEntityFieldColNos().put(headerName, new Integer(colNo));
		return colNo;
	}

	

	/**
	 * @return Integer
	 */
	public int getInPublishActionColNo() {
		return this.inPublishActionColNo;
	}

	/**
	 * Sets inPublishActionColNo
	 * @param inPublishActionColNo Sets the value of inPublishActionColNo to the variable
	 **/
	public void setInPublishActionColNo(int inPublishActionColNo) {
		this.inPublishActionColNo = inPublishActionColNo;
	}

	/**
	 * @return Integer
	 */
	public int getInCheckInCommentsColNo() {
		return this.inCheckInCommentsColNo;
	}

	/**
	 * Sets inCheckInCommentsColNo
	 * @param inCheckInCommentsColNo Sets the value of inCheckInCommentsColNo to the variable
	 **/
	public void setInCheckInCommentsColNo(int inCheckInCommentsColNo) {
		this.inCheckInCommentsColNo = inCheckInCommentsColNo;
	}

	/**
	 * @return the inStmIdColNo
	 */
	public int getInStmIdColNo() {
		return this.inStmIdColNo;
	}

	/**
	 * @param inStmIdColNo the inStmIdColNo to set
	 */
	public void setInStmIdColNo(int inStmIdColNo) {
		this.inStmIdColNo = inStmIdColNo;
	}
	
	
	
	
	public int getStepNoCol() {
		return stepNoCol;
	}

	public void setStepNoCol(int stepNoCol) {
		this.stepNoCol = stepNoCol;
	}

	/**
	 * @return the inTagActionColNo
	 */
	public int getInTagActionColNo() {
		return this.inTagActionColNo;
	}

	/**
	 * @param inTagActionColNo the inTagActionColNo to set
	 */
	public void setInTagActionColNo(int inTagActionColNo) {
		this.inTagActionColNo = inTagActionColNo;
	}

	
	/**
	 * Gets the firstHeaderRowNo
	 * Method:getFirstHeaderRowNo
	 * @return the firstHeaderRowNo
	*/
	public int getFirstHeaderRowNo() {
		return this.firstHeaderRowNo;
	}

	/**
	 * Sets the firstHeaderRowNo.
	 * @param firstHeaderRowNo the  firstHeaderRowNo
	*/
	public void setFirstHeaderRowNo(int firstHeaderRowNo) {
		this.firstHeaderRowNo = firstHeaderRowNo;
	}

	/**
	 * Gets the mainHeaderRowNo
	 * Method:getMainHeaderRowNo
	 * @return the mainHeaderRowNo
	*/
	public int getMainHeaderRowNo() {
		return this.mainHeaderRowNo;
	}

	/**
	 * Sets the mainHeaderRowNo.
	 * @param mainHeaderRowNo the  mainHeaderRowNo
	*/
	public void setMainHeaderRowNo(int mainHeaderRowNo) {
		this.mainHeaderRowNo = mainHeaderRowNo;
	}

	/**
	 * @return the dataSourceCol
	 */
	public int getDataSourceCol() {
		return this.dataSourceCol;
	}

	/**
	 * @param dataSourceCol the dataSourceCol to set
	 */
	public void setDataSourceCol(int dataSourceCol) {
		this.dataSourceCol = dataSourceCol;
	}
	

}
