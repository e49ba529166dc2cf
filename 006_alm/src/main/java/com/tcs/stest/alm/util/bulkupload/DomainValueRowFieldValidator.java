package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Cell;
import jxl.Sheet;

/**
 * Validates one row of a domain value sheet. Failures are collected in rowErrors instead of being
 * thrown, so one row can report every bad field at once. The sheet and entityFieldColNos must be
 * set before any validate method is called.
 */
public class DomainValueRowFieldValidator { 
/**
* The LOGGER variable
* Logger instance
*/

private static final StestLogger LOGGER = StestLogger.getLogger(DomainValueRowFieldValidator.class.getName());

/**
 * The sheet variable
 * Sheet instance
 */
private Sheet  sheet;

/**
 * The entityFieldColNos variable
 * Hash Map entityFieldColNos field.
 */
private HashMap<String,Integer> entityFieldColNos;

/**
 * Grows across calls and is never cleared here, so a caller that reuses this instance for several
 * rows must clear it or read it between rows.
 */
private ArrayList<String> rowErrors = new ArrayList<String>();

private Collection<String> roleNames = new ArrayList<String>();

private Collection<String> domainValues = new ArrayList<String>();

/**
 * Gets the entity field col nos.
 * @return the entity field col nos
 */
public HashMap<String, Integer> getEntityFieldColNos() {
	return this.entityFieldColNos;
}
/**
 * Sets the entity field col nos.
 * @param entityFieldColNos the  entity field col nos
*/
public void setEntityFieldColNos(HashMap<String, Integer> entityFieldColNos) {
	this.entityFieldColNos = entityFieldColNos;
}
/**
 * Gets the row errors.
 * Method:getRowErrors
 * @return the row errors
*/
public ArrayList<String> getRowErrors() {
	return this.rowErrors;
}
public Sheet getSheet() {
	return sheet;
}
public void setSheet(Sheet sheet) {
	this.sheet = sheet;
}
/**
 * Sets the role names.
 * @param roleNames
 *          the role names
 */
public void setRoleNames(final Collection roleNames) {
  this.roleNames = roleNames;
}

/**
 * Gets the role names.
 * @return the role names
 */
public Collection getRoleNames() {
  return this.roleNames;
}


public void setDomainValues(final Collection domainValues) {
	  this.domainValues = domainValues;
	}

	/**
	 * Gets the domainValues.
	 * @return the domainValues
	 */
	public Collection getDomainValues() {
	  return this.domainValues;
	}

/**
 * Constructor for DomainValueRowFieldValidator Method DomainValueRowFieldValidator.
 */
public DomainValueRowFieldValidator() {
}

/**
 * Generalized text field validation Method validateTextField.
 * @param rowNo Row No
 * @param fieldLabel the field label
 * @param nullable the nullable
 * @return the string
*/
public String validateTextField(int rowNo,String fieldLabel,boolean nullable) {
	String transformedValue = null;
	
	try {
		// Reads with the XSS strip applied. The label-specific validators below re-read the raw
		// cell with the strip skipped, and their result replaces this value.
		transformedValue = getFieldValue(rowNo,fieldLabel,nullable,false);
		LOGGER.debug("fieldLabel>>"+fieldLabel+":transformedValue>>"+transformedValue);
		//check mandatory field
			
			if(!nullable){
				validateMandatoryField(fieldLabel,transformedValue);
		  }
			
			//Validate Domain Value
			
			if(transformedValue!=null){
			// Labels are compared exactly after trimming, so a label differing only in case falls
			// through to the plain trim branch.
			if(fieldLabel.trim().equals("Domain Value")){
				transformedValue = validateDomainValue(rowNo,fieldLabel);
				}
			//Validate Sequence
			else if(fieldLabel.trim().equals("Sequence")){
				transformedValue = validateSequence(rowNo,fieldLabel);
				}
			
			//State Type and Reverse Value are returned as read, untrimmed
			else if ((fieldLabel.trim().equals("State Type")) || (fieldLabel.trim().equals("Reverse Value"))) {
				}
			
			//Validate role name of each role in test case assignee csv
			else if(fieldLabel.trim().equals("Role")){
				transformedValue = validateRoleNameCsv(rowNo,fieldLabel);
				}
			
			else if(fieldLabel.trim().equals("Color Code")){
				transformedValue = validateColorCode(rowNo,fieldLabel);
			}
			//if transfer value is not null then return the trimmed value
			else
				transformedValue = transformedValue.trim();
		}
	} catch (StestException ex) {
		// A missing mandatory value is recorded and the method still returns, so the caller gets a
		// null value plus an error entry.
		getRowErrors().add(ex.getMessage());
	}
	return transformedValue;
}

/**
 * Mandatory field validation Method validateMandatoryField.
 * @param fieldLabel Field Label
 * @param fieldValue Field Value
 * @throws StestException Exception
*/
private void validateMandatoryField(String fieldLabel,String fieldValue) 
		throws StestException {
	// The literal text "null" counts as missing, as well as null and empty.
	if (fieldValue == null || "".equals(fieldValue) || "null".equals(fieldValue)) {
		String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
		msg = String.format(msg,fieldLabel);
		ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_APP_001");
	}
}


/**
 * Generalized String Validation Method validateDomainValue.
 * @param rowNo Row No
 * @param fieldLabel the field label
 * @return the string
 */
public String validateDomainValue(int rowNo,String fieldLabel) {
	
	String fieldValue = null;
	try {
		// Reads with nullable true, so an empty mandatory cell is reported only by
		// validateMandatoryField and not again here.
		fieldValue = getFieldValue(rowNo,fieldLabel,true,false);
		LOGGER.debug("fieldLabel>>"+fieldLabel+":transformedValue>>"+fieldValue);
	
		fieldValue = fieldValue.trim();
		// This is an exact, case-sensitive match against the already known values. "Open" and
		// "open" are treated as different values.
		if(domainValues.contains(fieldValue)){
			String msg = ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUE_DOMAIN_VALUE_EXIST;
			msg = String.format(msg,fieldLabel);
			ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_APP_001");
		}
	} catch (StestException ex) {
		getRowErrors().add(ex.getMessage());
	}
	return fieldValue;
}

/**
 * Generalized String Validation Method validateSequenceMethod.
 * @param rowNo Row No
 * @param fieldLabel the field label
 * @return the string
*/
public String validateSequence(int rowNo,String fieldLabel) {
	
	String fieldValue = null;
	
	try {
		// The security check is skipped because a number cannot carry markup.
		fieldValue = getFieldValue(rowNo,fieldLabel,true,true);
		Integer numberValue = null;
		LOGGER.debug("fieldLabel>>"+fieldLabel+":transformedValue>>"+fieldValue);
	
		//check number
		fieldValue = fieldValue.trim();
			try {
			// Only whole numbers inside int range pass. "1.5", "3000000000" and "+ 5" all fail,
			// while "-2" and "0" pass. The parsed number is discarded, and the trimmed text is
			// returned.
			numberValue = new Integer(fieldValue.trim());
		} catch (NumberFormatException nf) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NUMBER_FIELD_INVALID_VALUE;
			msg = String.format(msg,fieldLabel);
			ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_APP_001");
		}
	} catch (StestException ex) {
		getRowErrors().add(ex.getMessage());
	}
	return fieldValue;
}

public String validateColorCode(int rowNo,String fieldLabel) {
	
	String fieldValue = null;
	
	try {
		fieldValue = getFieldValue(rowNo,fieldLabel,true,true);
		
		
		LOGGER.debug("fieldLabel>>"+fieldLabel+":transformedValue>>"+fieldValue);
	
		//check hex color code, e.g. #abc or #aabbcc
		fieldValue = fieldValue.trim();
		// The optional second group allows exactly 3 or 6 hex digits after '#'. "#abc" and
		// "#aabbcc" pass, while "#abcd" and "abc" fail.
		String COLOR_CODE_REGEX_PATTERN = "^(#)([0-9a-fA-F]{3})([0-9a-fA-F]{3})?$";
		Pattern pattern = Pattern.compile(COLOR_CODE_REGEX_PATTERN);
		Matcher matcher = pattern.matcher(fieldValue);
		if(!matcher.matches()){
			String msg = ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUE_INVALID_COLOR_CODE_PATTERN;
			msg = String.format(msg,fieldLabel);
			ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_APP_001");
		}
	     
	      
	} catch (StestException ex) {
		getRowErrors().add(ex.getMessage());
	}
	return fieldValue;
}


/**
 * Generalized String Validation Method validateRoleNameCsvMethod.
 * @param rowNo Row No
 * @param fieldLabel the field label
 * @return the string
 * @throws StestException the stest exception
*/
public String validateRoleNameCsv(int rowNo,String fieldLabel) throws StestException {
	
	String fieldValue = null;
	
	try {
		fieldValue = getFieldValue(rowNo,fieldLabel,true,true);
		
		LOGGER.debug("fieldLabel>>"+fieldLabel+":transformedValue>>"+fieldValue);
	
		// The whole value is trimmed here, and each role name is trimmed again before its lookup,
		// so "Admin, Tester" matches both roles.
		fieldValue = fieldValue.trim();
		
		String[] userRoleNames = new String[fieldValue.split(",").length];
		userRoleNames = fieldValue.split(",");
		
		for (int j = 0; j < userRoleNames.length; j++) {
			LOGGER.debug(userRoleNames[j]);
			
			//Validate each role name in role name csv
			String roleNameCsv = userRoleNames[j].trim();
			
			// Throwing on the first unknown role ends the loop, so only one role error is reported
			// per cell even when several names are bad.
			if(!roleNames.contains(roleNameCsv)){
				
				String msg = ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUE_INVALID_ROLE_NAME;
				msg = String.format(msg,fieldLabel);
				
				ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_APP_001");
			}
		}
	} catch (StestException ex) {
		getRowErrors().add(ex.getMessage());
	}
	return fieldValue;
}

/**
 * Generalized String Validation Method validateStateType.
 * @param fieldValue the state type value
 * @param DomainCategoryId the domain category id
 * @param fieldLabel the field label
 * @return the string
*/
public String validateStateType(String fieldValue,String DomainCategoryId,String fieldLabel) {
	
		// Trims before the try block, so a null fieldValue throws NullPointerException instead of
		// being recorded as a row error.
		fieldValue=fieldValue.trim();
	
		try{
			LOGGER.debug("transformedValue>>" + fieldValue);
			
			boolean isValidState = true;
			
			// DEF_STATUS allows only "S". REQ-STATUS-* (a substring match), TCASE_STATUS,
			// DOC_STATUS and SIGN-OFF-STATUS allow "S" or "B". Any other category accepts any
			// value.
			if(DomainCategoryId.equalsIgnoreCase("DEF_STATUS")){
				if(!"S".equalsIgnoreCase(fieldValue)){
					isValidState = false;
					}
				}
				else if(DomainCategoryId.indexOf("REQ-STATUS-")!=-1||DomainCategoryId.equalsIgnoreCase("TCASE_STATUS")||DomainCategoryId.equalsIgnoreCase("DOC_STATUS")){
					if(!("S".equalsIgnoreCase(fieldValue) || "B".equalsIgnoreCase(fieldValue))){
						isValidState = false;
						
					}
				}
				else if(DomainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS")){
					if(!("S".equalsIgnoreCase(fieldValue) || "B".equalsIgnoreCase(fieldValue))){
						isValidState = false;
						
					}
				}
			

			if (!isValidState) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUE_INVALID_STATE_TYPE;
				msg = String.format(msg,fieldLabel);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_APP_001");
			}
		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}
		return fieldValue;
	}

/**
 * Generalized List Of Value Validation Method validateLOVField.
 * @param fieldLabel the field label
 * @param fieldValue the field value
 * @param valueMap the value map
 * @return the lOV
 * @throws StestException the stest exception
 */
public Long validateLOVField(String fieldLabel,String fieldValue,HashMap<String,Long> valueMap)
throws StestException {
	
	// The lookup is exact and case-sensitive. The error message lists every key of valueMap as the
	// allowed values.
	Long domainValuePK =valueMap.get(fieldValue);
	LOGGER.debug("statusdomainValuePK>>"+domainValuePK);
	if (domainValuePK == null) {
		String allowedValuesStr = BulkUploadUtilities.getMasterDataLOVAsCSV(valueMap);
		String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
		msg = String.format(msg,fieldValue, fieldLabel, allowedValuesStr);
			
		ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_APP_001");
	}
	return domainValuePK;
}

/**
 * Get the field value from an excel sheet.
 * @param rowNo Row No
 * @param fieldLabel the field label
 * @param nullable nullable
 * @param skipSecurityCheck the skip Security Check
 * @return the string
 * @throws StestException the stest exception
*/
public String getFieldValue(int rowNo,String fieldLabel,boolean nullable,boolean skipSecurityCheck) throws StestException {
	Sheet sheet = getSheet();
	HashMap<String,Integer> entityFieldColNos = getEntityFieldColNos();
	LOGGER.debug("get entity field column no "+entityFieldColNos);
	return getFieldValue( sheet, entityFieldColNos, rowNo, fieldLabel, nullable, skipSecurityCheck);
}

/**
 * The static implementation of get Field Value.
 * @param sheet Sheet
 * @param entityFieldColNos the entity field col nos
 * @param rowNo Row No
 * @param fieldLabel the field label
 * @param nullable nullable
 * @param skipSecurityCheck skipSecurityCheck
 * @return the string
 * @throws StestException the stest exception
*/
private static String getFieldValue(
		Sheet sheet
		,HashMap<String,Integer> entityFieldColNos
		,int rowNo
		,String fieldLabel
		,boolean nullable
		,boolean skipSecurityCheck) throws StestException {
	fieldLabel=fieldLabel!=null?fieldLabel.trim():null;
	//Input Test Case Data input from the excel row
	int colNo = entityFieldColNos.get(fieldLabel).intValue();
	String fieldValue = null;

	if (colNo != -1) {
		Cell inputCell = sheet.getCell(colNo, rowNo);
		fieldValue = inputCell.getContents();	
		// A blank or whitespace-only cell becomes null, so callers only ever see null or trimmed,
		// non-empty text.
		fieldValue=(fieldValue==null||"".equals(fieldValue.trim()))?null:fieldValue.trim();
		
	}else{
		fieldValue = null;
	}
	
	if(fieldValue!=null && !skipSecurityCheck) {
		// Only applied when the check is not skipped. The nullable flag is passed through to
		// stripXss.
		fieldValue = StestUtilities.stripXss(fieldValue, nullable);
	}
	return fieldValue;
}

/**
 * Validates the parent domain value against the given value map.
 * @return the field value and the parent key joined by a comma, or null
 */
public String validateDomainParentValue(String fieldLabel,HashMap<String,Long> dvMap,int rowNo,String parentName) {
	Long parentVal = null;
	String fieldValue = null;
	try{
    fieldValue = getFieldValue(rowNo,fieldLabel,true,true);  
    String parentString = null;
    // An empty parent cell is accepted without error and yields null.
    if(fieldValue==null || fieldValue.isEmpty()){
    }else{
    // If the parent list is empty, any non-empty value is reported as an error naming parentName,
    // without checking the value itself.
    if(dvMap.size()!=0)
	   parentVal = validateLOVField(fieldLabel,fieldValue,dvMap);
   else
    if(dvMap.size()==0)
		 validateLOVFieldInEmptyList(fieldLabel,parentName);
    }
	}catch(StestException ex){
    getRowErrors().add(ex.getMessage());
	}
	if(parentVal!=null){
	// Result example: value "High" with key 42 gives "High,42". Null means the value was empty or
	// invalid.
	String finalVal = StestUtilities.stringConcat(fieldValue,",",parentVal.toString());
	return finalVal;
	}else{
	return null;
	}
}

/**
 * Builds the error through the exception helper only to reuse its message, then records it as a
 * row error.
 */
private void validateLOVFieldInEmptyList(String fieldLabel,String parentName){
	try{
	String msg = ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUE_EMPTY_PARENT_VALUES;
	msg = String.format(msg,parentName);
	ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_APP_001");	
	}catch(StestException ex){
	getRowErrors().add(ex.getMessage());
	}
}

}
