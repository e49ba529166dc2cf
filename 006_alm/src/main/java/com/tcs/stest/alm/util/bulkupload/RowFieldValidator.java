/*
 * Validates and normalizes the cells of one spreadsheet row during a bulk upload. Each cell is
 * found by looking up a field label in a label-to-column map, then checked as text, number,
 * boolean, date, timestamp, list-of-values, user or custom field. Every read goes through
 * getFieldValue, which trims the cell, turns blank cells into null and, unless told to skip it,
 * passes the text through StestUtilities.stripXss. Most instance validators catch the
 * StestException for a bad value, append its message to the shared rowErrors list and still return
 * a value, so one pass collects all errors of a row; the LOV, user, long and task-assignee helpers
 * let the exception reach their caller. The caller must set the sheet and column map before any
 * read; date and timestamp checks also need userSettings, and role and team checks need roleNames
 * and teamNames.
 */
package com.tcs.stest.alm.util.bulkupload;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.defect.DefectImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.defect.DefectImportConfig;
import com.tcs.stest.alm.vo.defect.DefectImportFieldMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.texec.TexecImportBasicDetailsMapping;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.UserServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Cell;
import jxl.Sheet;

import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Holds per-upload state (sheet, column map, user settings, allowed role and team names) plus the
 * rowErrors list that the row validators append to. Nothing in this class resets that list, so a
 * caller checking errors row by row must clear the list returned by getRowErrors or use a new
 * instance.
 */
public class RowFieldValidator {
	private static final StestLogger LOGGER = StestLogger.getLogger(RowFieldValidator.class.getName());

	/**
	 * Sheet that every instance read goes to; it must be set before any validate method runs,
	 * since getFieldValue calls getCell on it whenever the label maps to a real column.
	 */
	private Sheet sheet;
	/**
	 * Maps a trimmed field label to a column index passed straight to jxl's getCell. A value of -1
	 * means the field is known but has no column, which makes the read return null; a label absent
	 * from the map makes the read return an empty string.
	 */
	private HashMap<String, Integer> entityFieldColNos;

	public HashMap<String, Integer> getEntityFieldColNos() {
		return entityFieldColNos;
	}

	public void setEntityFieldColNos(HashMap<String, Integer> entityFieldColNos) {
		this.entityFieldColNos = entityFieldColNos;
	}

	/**
	 * Collects one message per failed check, in call order. The validators that catch
	 * StestException add to it instead of throwing, and getRowErrors hands out this same list
	 * rather than a copy.
	 */
	private ArrayList<String> rowErrors = new ArrayList<String>();

	/**
	 * Allowed role names for validateRoleName; matching uses Collection.contains, so for String
	 * elements it is exact and case-sensitive.
	 */
	private Collection<String> roleNames = new ArrayList<String>();

	private Long userPK;

	/**
	 * Supplies the date and date-time patterns for the date, task date, custom date and timestamp
	 * validators; those call getUserSettings() directly, so it must be set before any of them
	 * runs.
	 */
	private UserSettings userSettings;

	public void setRoleNames(Collection roleNames) {
		this.roleNames = roleNames;
	}

	public Collection getRoleNames() {
		return this.roleNames;
	}

	public Sheet getSheet() {
		return sheet;
	}

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * 
	 * @param rowNo
	 * @param fieldLabel
	 * @param nullable
	 * @return
	 */
	public String validateTextField(int rowNo, String fieldLabel, boolean nullable) {
		String transformedValue = null;
		try {
			LOGGER.debug("inside function:" + fieldLabel);
			// XSS stripping is not skipped here (last argument false), so the text passes through
			// StestUtilities.stripXss before the mandatory check sees it.
			transformedValue = this.getFieldValue(rowNo, fieldLabel, nullable, false);
			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + transformedValue);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, transformedValue);
			}

			// The special labels below re-read the same cell through their own validator rather
			// than reuse transformedValue, and each records its own row error. User Name and Email
			// Id are checked only when the field is mandatory, while User Id, Workspace User,
			// Roles and Team are checked whenever a value is present; any other label is only
			// trimmed.
			if (transformedValue != null) {
				if (fieldLabel.trim().equals("User Id") || fieldLabel.trim().equals("Workspace User")) {
					transformedValue = this.validateUserId(rowNo, fieldLabel);
				} else if (fieldLabel.trim().equals("User Name") && !nullable) {
					transformedValue = this.validateUserName(rowNo, fieldLabel);
				} else if (fieldLabel.trim().equals("Email Id") && !nullable) {
					LOGGER.debug("inisde emailid");
					transformedValue = this.validateEmailId(rowNo, fieldLabel);
				} else if (fieldLabel.trim().equals("Roles")) {
					transformedValue = this.validateRoleName(rowNo, fieldLabel);
				} else if (fieldLabel.trim().equals("Team")) {
					transformedValue = this.validateTeamName(rowNo, fieldLabel);
				} else {
					transformedValue = transformedValue.trim();
				}
			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return transformedValue;
	}
	
	
	
	/**
	 * Reads a comma list of labels and returns them as an array; a blank cell or a recorded error
	 * leaves the initial empty array as the result.
	 */
	public String[] validateLabelsText(int rowNo, String fieldLabel) {
		LOGGER.debug("inside validateLabelsText function:" + fieldLabel);
		String[] labelStringArray = {};
		try {
			// Read with XSS stripping skipped; the tag text is instead passed to
			// StestUtilities.validateTagText after splitting.
			String transformedValue = this.getFieldValue(rowNo, fieldLabel, true, true);
			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + transformedValue);

			if (transformedValue != null) {
				transformedValue = transformedValue.trim();
				final String tempValue = transformedValue;
				// getFieldValue already trims and maps blank cells to null, so the empty case here
				// is reached only when the label has no entry in the column map and the read
				// returned "".
				if (tempValue == null || "".equals(tempValue)) {
					// ignore
				} else {
					// Splits on commas without trimming the pieces, e.g. "ui, login" gives "ui"
					// and " login"; the pieces go to validateTagText as they are, and its result
					// replaces the array.
					labelStringArray = tempValue.split(",");
					labelStringArray = StestUtilities.validateTagText(labelStringArray);
				}
			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return labelStringArray;
	}
	
	/**
	 * Same checks as validateDateField but returns a list: when a non-blank value was read it
	 * holds the Boolean parse-error flag followed by the value, otherwise only the value. For
	 * example a bad date gives [true, raw text] plus a row error, a good one [false, re-printed
	 * date], and a blank optional cell [null].
	 */
	public ArrayList validateTaskDateField(int rowNo, String fieldLabel, boolean nullable) {
		final ArrayList finalResults = new ArrayList();
		String transformedValue = null;
		try {
			transformedValue = this.getFieldValue(rowNo, fieldLabel, nullable, true);
			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + transformedValue);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, transformedValue);
			}

			if ((transformedValue != null) && (transformedValue.trim().length() != 0)) {
				LOGGER.debug("@transformedValue : " + transformedValue);
				// Removes every apostrophe, so a cell entered as 'D with a leading quote is parsed
				// as D.
				transformedValue = transformedValue.trim().replace("'", "");

				// Run Date processing
				final String userDateFormat = getUserSettings().getDateFormat();
				// checkRunDate returns the error flag and a value: the date re-printed in the
				// user's pattern on success, or the input unchanged on failure, which is what the
				// error message then quotes.
				final ArrayList results = checkRunDate(transformedValue, userDateFormat);
				final Boolean runError = (Boolean) results.get(0);
				transformedValue = (String) results.get(1);
				LOGGER.debug("runError" + runError);
				// The flag is added before the possible exception, so the caller still finds it at
				// index 0 when the format check fails and a row error was recorded.
				finalResults.add(runError);
				// Issue an exception if run date itself is invalid
				if (runError) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
					msg = String.format(msg, fieldLabel, transformedValue, userDateFormat);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");

				}
			}
		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}
		
		// Added after the catch so the value slot is filled on every path, including a missing
		// mandatory value, where the list ends up as [null].
		finalResults.add(transformedValue);
		return finalResults;
	}
	
	/**
	 * 
	 * @param rowNo
	 * @param fieldLabel
	 * @param nullable
	 * @return
	 */
	public String validateDateField(int rowNo, String fieldLabel, boolean nullable) {
		String transformedValue = null;
		try {
			// Dates are read without XSS stripping; the value is instead required to parse with
			// the user's date pattern.
			transformedValue = this.getFieldValue(rowNo, fieldLabel, nullable, true);
			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + transformedValue);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, transformedValue);
			}

			if ((transformedValue != null) && (transformedValue.trim().length() != 0)) {
				LOGGER.debug("@transformedValue : " + transformedValue);
				transformedValue = transformedValue.trim().replace("'", "");

				// Run Date processing
				final String userDateFormat = getUserSettings().getDateFormat();
				// Same round trip as in validateTaskDateField, but only the value is returned; on
				// a format error the raw text is both recorded in the message and returned.
				final ArrayList results = checkRunDate(transformedValue, userDateFormat);
				final Boolean runError = (Boolean) results.get(0);
				transformedValue = (String) results.get(1);
				LOGGER.debug("runError" + runError);
				// Issue an exception if run date itself is invalid
				if (runError) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
					msg = String.format(msg, fieldLabel, transformedValue, userDateFormat);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");

				}

			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return transformedValue;
	}

	/**
	 * 
	 * @param rowNo
	 * @param fieldLabel
	 * @param nullable
	 * @return
	 */
	public Float validateNumberField(int rowNo, String fieldLabel, boolean nullable) {
		Float numberValue = null;
		try {
			String transformedValue = this.getFieldValue(rowNo, fieldLabel, nullable, true);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, transformedValue);
			}

			if (transformedValue != null) {
				try {
					// Parses with new Float, so decimal and exponent forms such as "2.5" or "1e3"
					// are accepted; any text that fails turns into the invalid number message for
					// this label.
					numberValue = new Float(transformedValue.trim());
				} catch (final NumberFormatException nf) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NUMBER_FIELD_INVALID_VALUE;
					msg = String.format(msg, fieldLabel);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}
			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return numberValue;
	}
	
	/**
	 * Reads the cell without XSS stripping and delegates the parse to the two-argument overload,
	 * which records its own row error; the catch here therefore only receives the mandatory-field
	 * failure.
	 */
	public Double validateDoubleField(int rowNo, String fieldLabel, boolean nullable) {
		Double numberValue = null;
		try {
			String transformedValue = this.getFieldValue(rowNo, fieldLabel, nullable, true);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, transformedValue);
			}
			numberValue = validateDoubleField(fieldLabel,transformedValue);

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return numberValue;
	}
	
	/**
	 * Parses an already read value as a Double. Null gives null, and a parse failure is recorded
	 * in rowErrors and also yields null, so the return value alone does not tell missing from
	 * invalid.
	 */
	public Double validateDoubleField( String fieldLabel, String transformedValue) {
		Double numberValue = null;
		try {
			

			if (transformedValue != null) {
				try {
					numberValue = new Double(transformedValue.trim());
				} catch (final NumberFormatException nf) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NUMBER_FIELD_INVALID_VALUE;
					msg = String.format(msg, fieldLabel);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}
			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return numberValue;
	}
	
	/**
	 * Unlike the other number validators this one takes the value directly and rethrows a failure
	 * as a new StestException with the same message, so the caller decides whether it becomes a
	 * row error; a null optional value returns null.
	 */
	public Long validateLongField(String transformedValue, String fieldLabel, boolean nullable) throws StestException {
		Long numberValue = null;
		try {
				if (!nullable) {
					validateMandatoryField(fieldLabel, transformedValue);
				}

				if (transformedValue != null) {
					try {
						numberValue = new Long(transformedValue.trim());
					} catch (final NumberFormatException nf) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NUMBER_FIELD_INVALID_VALUE;
						msg = String.format(msg, fieldLabel);
						ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
					}
				}
		}catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw new StestException(ex.getMessage());
		}
		
		return numberValue;
	}
	

	/**
	 * 
	 * @param rowNo
	 * @param fieldLabel
	 * @param nullable
	 * @param valueMap
	 * @return
	 */
	public Long validateDomainValueField(int rowNo, String fieldLabel, boolean nullable, HashMap<String, Long> valueMap) {
		Long domainValuePK = null;
		try {
			String transformedValue = this.getFieldValue(rowNo, fieldLabel, nullable, true);
			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + transformedValue);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, transformedValue);
			}
			// Both the value and the lookup map must be present; a null map skips the lookup and
			// returns null even for a filled cell. The value is trimmed before the exact,
			// case-sensitive key lookup in validateLOVField.
			if ((transformedValue != null) && (valueMap != null)) {
				domainValuePK = validateLOVField(fieldLabel, transformedValue.trim(), valueMap);

			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}
		return domainValuePK;
	}
	
	/**
	 * 
	 * @param rowNo
	 * @param fieldLabel
	 * @param nullable
	 * @param valueMap
	 * @return
	 */
	public Long validateDomainValueFieldCaseInsensitive(int rowNo, String fieldLabel, boolean nullable, Map<String, Long> valueMap) {
		Long domainValuePK = null;
		try {
			String transformedValue = this.getFieldValue(rowNo, fieldLabel, nullable, true);
			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + transformedValue);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, transformedValue);
			}
			// The lookup itself is a plain Map.get, so case-insensitive matching depends on the
			// map the caller passes; a map whose keys ignore case makes "open" and "Open" resolve
			// alike.
			if ((transformedValue != null) && (valueMap != null)) {
				domainValuePK = validateLOVFieldCaseInsensitive(fieldLabel, transformedValue.trim(), valueMap);

			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}
		return domainValuePK;
	}

	/**
	 * 
	 * @param rowNo
	 * @param entityId
	 * @param fieldLabel
	 * @param nullable
	 * @param valueMap
	 * @param deletedDVMap
	 * @return
	 */
	public Long validateDomainValueField(int rowNo, String entityId, String fieldLabel, boolean nullable,
			HashMap<String, Long> valueMap, HashMap<String, DomainValueVO> deletedDVMap) {
		Long domainValuePK = null;
		try {
			String transformedValue = this.getFieldValue(rowNo, fieldLabel, nullable, true);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, transformedValue);
			}

			// The read value goes to validateDeletedValueLOVField, which also accepts the entity's
			// current value when it is absent from valueMap; deletedDVMap is consulted only when
			// valueMap has no match.
			if ((transformedValue != null) && (valueMap != null)) {
				domainValuePK = validateDeletedValueLOVField(entityId, fieldLabel, transformedValue, valueMap, deletedDVMap);

			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return domainValuePK;
	}

	/**
	 * 
	 * @param session
	 * @param rowNo
	 * @param keyName
	 * @param fieldLabel
	 * @param nullable
	 * @param customFieldDataVOMap
	 * @param projectId
	 * @return
	 */
	public String validateCustomField(final Session session, int rowNo, String keyName, String fieldLabel, boolean nullable,
			Map customFieldDataVOMap, Long projectId) {
		String transformedValue = null;
		try {
			String fieldType = null;
			CustomFieldDataVO customFieldDataVO = null;
			// The field type comes from the custom field definition stored under keyName; when the
			// map or entry is absent the type stays null, and the value is read with stripping and
			// checked only for nullability.
			if (customFieldDataVOMap != null) {
				if ((customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(keyName)) != null) {
					fieldType = customFieldDataVO.getFieldType();
				}
			}

			// Only LOV, select and date fields skip the XSS stripping
			boolean skipSecurityCheck = true;
			// Any type outside the five listed, including Text and a null type, is read with XSS
			// stripping; the listed types are instead checked against allowed values, project
			// users or a date pattern below.
			if (!"LOV".equals(fieldType) 
					&& !"MultiSelect".equals(fieldType) 
					&& !"UserSelect".equals(fieldType)
					&& !"UserMultiSelect".equals(fieldType)
					&& !"Date".equals(fieldType)) {
				skipSecurityCheck = false;
			}
			
			final String fieldValue = this.getFieldValue(rowNo, fieldLabel, nullable, skipSecurityCheck);
			transformedValue = fieldValue;
			LOGGER.debug("validateCustomField>> " + keyName + ": " + transformedValue);

			// Check whether mandatory custom field
			nullabilityCheckForCustomField(keyName, fieldLabel, transformedValue, customFieldDataVOMap);

			// Now check for custom fields with a value present
			if (transformedValue != null && !"".equals(transformedValue)) {
				LOGGER.debug("Custom " + keyName + " fieldType: " + fieldType);

				// 1. Validate Text field input value according to the
				// defined validator pattern (if any)
				if ("Text".equals(fieldType)) {
					validatorPatternCheckForCustomField(keyName, fieldLabel, transformedValue, customFieldDataVO);
				}
				// 2. Validate LOV or MultiSelect field value
				else if ("LOV".equals(fieldType) || "MultiSelect".equals(fieldType)) {
					transformedValue = domainValFieldCheckForCustomField(keyName, fieldLabel, transformedValue, customFieldDataVO);
				}
				// 3. Validate User Select or User Multi Select field value
				else if ("UserSelect".equals(fieldType) 
						|| "UserMultiSelect".equals(fieldType)) {
					transformedValue = this.userFieldCheckForCustomField(session, keyName, fieldLabel, transformedValue, customFieldDataVO, projectId);
				}
				// 4. Validate Date Field
				else if ("Date".equals(fieldType)) {
					transformedValue = valideDateCustomField(keyName, fieldLabel, transformedValue, customFieldDataVO);
				}
			}
		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}
		
		return transformedValue;
	}

	/**
	 * If field is mandatory then there must be a content present in it,
	 * otherwise throw exception
	 * 
	 * @param fieldLabel
	 * @param fieldValue
	 * @throws StestException
	 */
	private void validateMandatoryField(String fieldLabel, String fieldValue) throws StestException {
		// Treats null and "" alike, so this catches both a blank cell (read as null) and a label
		// with no column mapping (read as "").
		if (fieldValue == null || "".equals(fieldValue)) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
			msg = String.format(msg, fieldLabel);
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		}
	}

	/**
	 * Reads the cell again with XSS stripping and requires the trimmed value to consist only of
	 * letters, digits, dots and underscores and to contain at least one letter or digit. For
	 * example "qa.user_1" passes, while "._" and "a-b" are reported.
	 */
	public String validateUserId(int rowNo, String fieldLabel) {
		String fieldValue = null;
		try {
			fieldValue = this.getFieldValue(rowNo, fieldLabel, true, false);
			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + fieldValue);
			fieldValue = fieldValue.trim();
			final String USERID_REGEX_PATTERN = "^[a-zA-Z0-9._]*$";
			final Pattern pattern = Pattern.compile(USERID_REGEX_PATTERN);
			final Matcher matcher = pattern.matcher(fieldValue);

			// find() succeeds on the first letter or digit anywhere in the value, so this second
			// pattern only rules out ids made purely of dots and underscores, or empty ones.
			final String USERID_REGEX_ALPHANUMERIC_PATTERN = "[a-zA-Z0-9]";
			final Pattern alphaNumericPattern = Pattern.compile(USERID_REGEX_ALPHANUMERIC_PATTERN);
			final Matcher alphaNumericMatcher = alphaNumericPattern.matcher(fieldValue);

			LOGGER.debug("First condition result: " + matcher.matches());

			//If the pattern doesn't match or there is no alphanumeric character throw an Exception.
			if(matcher.matches() == false || alphaNumericMatcher.find() == false){
				String msg = ALMApplicationProperties.BULK_UPLOAD_MANAGE_PJT_INVALID_USERID_PATTERN;
				msg = String.format(msg, fieldLabel);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
			}
		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return fieldValue;
	}

	/**
	 * Rejects a name containing any of the listed characters anywhere in it, since find is used
	 * rather than matches; the value is returned even when it fails, alongside the row error.
	 */
	public String validateUserName(int rowNo, String fieldLabel) {
		String fieldValue = null;
		try {
			fieldValue = this.getFieldValue(rowNo, fieldLabel, true, false);

			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + fieldValue);

			fieldValue = fieldValue.trim();

			final String BLACKLISTED_CHARS_REGEX_PATTERN = "[\"“”',%&<>$@()]";
			Pattern pattern = Pattern.compile(BLACKLISTED_CHARS_REGEX_PATTERN);
			Matcher matcher = pattern.matcher(fieldValue);

			//If the input User Name contains any of the Characters in the List ["“”',%&<>$@()] we throw an Exception to the user.
			if(matcher.find()){
				String msg = ALMApplicationProperties.BULK_UPLOAD_MANAGE_PJT_INVALID_USERNAME_PATTERN;
				msg = String.format(msg, fieldLabel);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
			}
		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return fieldValue;
	}

	/**
	 * Reads the cell again with XSS stripping and checks its trimmed form against an email pattern
	 * plus a rule on the last domain segment; the trimmed value is returned either way.
	 */
	public String validateEmailId(int rowNo, String fieldLabel) {
		String fieldValue = null;
		try {
			fieldValue = this.getFieldValue(rowNo, fieldLabel, true, false);
			LOGGER.debug("fieldLabel>> validate" + fieldLabel + ":transformedValue>> validate" + fieldValue);
			fieldValue = fieldValue.trim();
			String stringAfterAlias = null, extension = null, EMAIL_PATTERN = null;

			// Requires a local part of letters, digits, underscores, apostrophes and hyphens in
			// dot-separated runs, then "@", then dot-separated letter, digit and hyphen segments
			// ending in one of at least two letters or hyphens.
			EMAIL_PATTERN = "^['_A-Za-z0-9-]+(\\.['_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z-]{2,})$";

			final Pattern pattern = Pattern.compile(EMAIL_PATTERN);
			final Matcher matcher = pattern.matcher(fieldValue);
			if (!matcher.matches()) {
				// This message has no format placeholder, so String.format leaves it unchanged and
				// the label is not named in it.
				String msg = "Invalid Email Id";
				msg = String.format(msg, fieldLabel);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
			} else {
				stringAfterAlias = fieldValue.substring(fieldValue.lastIndexOf("@") + 1, fieldValue.length());
				extension = stringAfterAlias.substring(stringAfterAlias.lastIndexOf(".") + 1, stringAfterAlias.length());
				if (extension.contains("-")) {
					String msg = "Invalid Email Id";
					msg = String.format(msg, fieldLabel);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}
			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return fieldValue;
	}

	/**
	 * Every comma-separated role, trimmed, must be in roleNames; the first unknown role raises the
	 * error and ends the loop. The whole trimmed cell is returned, e.g. "Admin, Tester" is checked
	 * as "Admin" and "Tester" and returned as "Admin, Tester".
	 */
	public String validateRoleName(int rowNo, String fieldLabel) {
		String fieldValue = null;
		try {
			// Read as mandatory with XSS stripping; the nullable flag false is passed on to
			// stripXss.
			fieldValue = this.getFieldValue(rowNo, fieldLabel, false, false);

			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + fieldValue);

			fieldValue = fieldValue.trim();

			String[] userRoleNames = new String[fieldValue.split(",").length];
			userRoleNames = fieldValue.split(",");

			for (int j = 0; j < userRoleNames.length; j++) {
				LOGGER.debug(userRoleNames[j].trim());
				String roleNameCsv = userRoleNames[j].trim();
				if (!this.getRoleNames().contains(roleNameCsv)) {
					LOGGER.debug("doent not contains");
					String msg = ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUE_INVALID_ROLE_NAME;
					msg = String.format(msg, fieldLabel);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}
				LOGGER.debug("contains " + roleNameCsv);
			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return fieldValue;
	}

	/**
	 * Given an LOV field value, which is a string, its corresponding domain
	 * value Id is obtained by looking up in the <String,Long> valueMap
	 * 
	 * @param fieldLabel
	 * @param fieldValue
	 * @param valueMap
	 * @return
	 * @throws StestException
	 */
	public Long validateLOVField(String fieldLabel, String fieldValue, HashMap<String, Long> valueMap) throws StestException {
		// Exact key lookup by the given text; on a miss the message lists the allowed values built
		// from valueMap by BulkUploadUtilities.getMasterDataLOVAsCSV.
		final Long domainValuePK = valueMap.get(fieldValue);
		LOGGER.debug("statusdomainValuePK>>" + domainValuePK);
		if (domainValuePK == null) {
			final String allowedValuesStr = BulkUploadUtilities.getMasterDataLOVAsCSV(valueMap);
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
			msg = String.format(msg, fieldValue, fieldLabel, allowedValuesStr);
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		}

		return domainValuePK;
	}

	/**
	 * Given a list of LOV field values, their corresponding domain
	 * value Ids are obtained by looking up in the <String,Long> valueMap
	 * 
	 * @param fieldLabel
	 * @param fieldValues
	 * @param valueMap
	 * @return
	 * @throws StestException
	 */
	public HashSet<Long> validateLOVFieldForList(String fieldLabel, List<String> fieldValues, HashMap<String, Long> valueMap) throws StestException {
		// Resolves each name in order and stops at the first unknown one. Results go into a
		// HashSet, so names mapping to the same id collapse into one entry and iteration order
		// need not follow the input.
		String name = null;
		Long domainValuePK = null;
		final HashSet domainValuePKList = new HashSet();
		final Iterator<String> fieldValuesItr = fieldValues.iterator();

		while (fieldValuesItr.hasNext()) {
			name = fieldValuesItr.next();

			domainValuePK = valueMap.get(name);
			LOGGER.debug("statusdomainValuePK>>" + domainValuePK);
			if (domainValuePK == null) {
				final String allowedValuesStr = BulkUploadUtilities.getMasterDataLOVAsCSV(valueMap);
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
				msg = String.format(msg, name, fieldLabel, allowedValuesStr);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
			}
			LOGGER.debug("domainValuePK>>" + domainValuePK);
			domainValuePKList.add(domainValuePK);
		}

		return domainValuePKList;
	}

	/**
	 * Given an LOV field value, which is a string, its corresponding Release Lvl
	 * Two value is obtained by looking up in the <String,Long> valueMap
	 * 
	 * @param session
	 * @param fieldLabel
	 * @param fieldValue
	 * @param valueMap
	 * @param lvlOneId
	 * @return
	 * @throws StestException
	 */
	public Long validateLOVFieldForRelLvlTwo(final Session session, String fieldLabel, String fieldValue, HashMap<String, Long> valueMap, Long lvlOneId)
			throws StestException {
		// On a miss the message names the parent release: getReleaseDetails is queried for
		// lvlOneId alone and the second column of its first row is taken as the release name, so
		// lvlOneId is expected to identify an existing release.
		final Long domainValuePK = valueMap.get(fieldValue);
		LOGGER.debug("statusdomainValuePK>>" + domainValuePK);
		if (domainValuePK == null) {
			final ArrayList<Long> idList = new ArrayList<Long>();
			idList.add(lvlOneId);
			String releaseName = "";
			final ArrayList names = (ArrayList) ReleaseFactory.getReleaseDetails(session, idList);
			final Object[] row = (Object[]) names.get(0);
			releaseName = row[1].toString();
			final String allowedValuesStr = BulkUploadUtilities.getMasterDataLOVAsCSV(valueMap);
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_REL_LOV_FIELD_INVALID_VALUE;
			msg = String.format(msg, fieldValue, fieldLabel, releaseName, allowedValuesStr);
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		}

		return domainValuePK;
	}

	/**
	 * Checks that the given Release Lvl Two id is one of the values of the
	 * <String,Long> valueMap
	 * 
	 * @param session
	 * @param fieldLabel
	 * @param fieldValue
	 * @param valueMap
	 * @param lvlOneId
	 * @return
	 * @throws StestException
	 */
	public Long validateDefaultPhaseValue(final Session session, String fieldLabel, Long fieldValue, HashMap<String, Long> valueMap, Long lvlOneId)
			throws StestException {
		// Searches by value rather than key: map values are compared with fieldValue one by one
		// until an equal one is found, so the scan is linear in the map size.
		final Iterator valItr = valueMap.keySet().iterator();
		Long domainValuePK = null;
		Boolean valueFound = false;
		while (valItr.hasNext() && (!valueFound)) {
			final String keyVal = (String) valItr.next();
			final Long val = valueMap.get(keyVal);
			if (val.equals(fieldValue)) {
				valueFound = true;
				domainValuePK = val;
			}
		}

		LOGGER.debug("ValuePK>>" + domainValuePK);
		if (domainValuePK == null) {
			final ArrayList<Long> idList = new ArrayList<Long>();
			idList.add(lvlOneId);
			idList.add(fieldValue);
			String releaseName = "";
			String lvlTwoName = "";
			// The details query gets both ids and its row order is not relied on: the first row's
			// id decides which row holds the release name and which the phase name. If that id
			// matches neither, both names stay empty in the message.
			final ArrayList names = (ArrayList) ReleaseFactory.getReleaseDetails(session, idList);
			Object[] row = (Object[]) names.get(0);
			final Long id = Long.parseLong(row[0].toString());
			if (id.equals(lvlOneId)) {
				releaseName = row[1].toString();
				final Object[] nextRow = (Object[]) names.get(1);
				lvlTwoName = nextRow[1].toString();
			} else if (id.equals(fieldValue)) {
				lvlTwoName = row[1].toString();
				final Object[] nextRow = (Object[]) names.get(1);
				releaseName = nextRow[1].toString();
			}

			final String allowedValuesStr = BulkUploadUtilities.getMasterDataLOVAsCSV(valueMap);
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_REL_LOV_FIELD_INVALID_VALUE;
			msg = String.format(msg, lvlTwoName, fieldLabel, releaseName, allowedValuesStr);
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		}

		return domainValuePK;
	}

	/**
	 * Validates a user select value against the project's users and,
	 * when reqId is null, against the allowed values of valueMap
	 * 
	 * @param session
	 * @param reqId
	 * @param fieldLabel
	 * @param fieldValue
	 * @param valueMap
	 * @param projectId
	 * @return
	 * @throws StestException
	 */
	public String validateUserSelectField(final Session session, final String reqId, String fieldLabel, String fieldValue, HashMap<String, String> valueMap,
			Long projectId) throws StestException {
		// Accepts a bare user id or display text with the id in parentheses; the text between the
		// first "(" and the last ")" is used, e.g. "Some Name (u123)" becomes "u123".
		Long val = null;
		fieldValue = fieldValue.trim();
		if ((fieldValue.indexOf("(") != -1) && (fieldValue.indexOf(")") != -1)) {
			fieldValue = fieldValue.substring(fieldValue.indexOf("(") + 1, fieldValue.lastIndexOf(")"));
		}
		boolean found = false;
		// Should be present in our application
		val = AppUserFactory.getIdByUserIdAndProject(session, fieldValue, projectId);
		// A user unknown for this project fails first; only when reqId is null must the id also be
		// among the values (not the keys) of valueMap.
		if (val == null) {
			final String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_CUSTOM_FIELD_USER_NOT_FOUND, fieldValue, fieldLabel);
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		} else if (reqId == null) {
			// If User Select value is not among allowed LOV values, an
			// exception is thrown
			final Iterator<String> itr = valueMap.keySet().iterator();
			while (itr.hasNext()) {
				final String key = itr.next();
				final String value = valueMap.get(key);
				if (value.equals(fieldValue)) {
					found = true;
					break;
				}
			}
			if (!found) {
				final String allowedValuesStr = BulkUploadUtilities.getMasterDataTextLOVAsCSV(valueMap);
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
				msg = String.format(msg, fieldValue, fieldLabel, allowedValuesStr);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
			}
			return fieldValue;
		}
		// Either way the extracted id is returned rather than the original cell text.
		return fieldValue;
	}

	/**
	 * Same as validateLOVField, but the allowed values in the message come from
	 * getMasterDataLOVAsCSVCaseInsensitive; whether the lookup ignores case depends on the map
	 * passed in.
	 */
	public Long validateLOVFieldCaseInsensitive(String fieldLabel, String fieldValue, Map<String, Long> valueMap) throws StestException {
		final Long domainValuePK = valueMap.get(fieldValue);
		LOGGER.debug("statusdomainValuePK>>" + domainValuePK);
		if (domainValuePK == null) {
			final String allowedValuesStr = BulkUploadUtilities.getMasterDataLOVAsCSVCaseInsensitive(valueMap);
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
			msg = String.format(msg, fieldValue, fieldLabel, allowedValuesStr);
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		}

		return domainValuePK;
	}

	public Long validateDeletedValueLOVField(String entityId, String fieldLabel, String fieldValue, HashMap<String, Long> valueMap,
			HashMap<String, DomainValueVO> deletedDVMap) throws StestException {
		// The active values are tried first; the entity's own current value is consulted only on a
		// miss.
		Long domainValuePK = valueMap.get(fieldValue);
		if (domainValuePK == null) {
			// deletedDVMap is keyed by entity id, so a row may keep the value its entity already
			// holds even when that value is absent from valueMap; the stored text is trimmed
			// before the exact comparison.
			DomainValueVO domainValueVO = deletedDVMap.get(entityId);
			if (domainValueVO != null && fieldValue.equals(domainValueVO.getDomainValue().trim())) {
				domainValuePK = domainValueVO.getDomainValuePK();
			} else {
				final String allowedValuesStr = BulkUploadUtilities.getMasterDataLOVAsCSV(valueMap);
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
				msg = String.format(msg, fieldValue, fieldLabel, allowedValuesStr);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
			}

		}

		return domainValuePK;
	}

	/**
	 * Whether fieldValue is present based on field reqwuiredness
	 * 
	 * 1. Mandatory, then there must be a value present 2. Optional, then if
	 * there is no value present, ignore
	 * 
	 * @param keyName
	 * @param fieldLabel
	 * @param fieldValue
	 * @param customFieldDataVOMap
	 * @throws StestException
	 */
	private void nullabilityCheckForCustomField(String keyName, String fieldLabel, String fieldValue, Map customFieldDataVOMap) throws StestException {
		// Requiredness comes from the custom field definitions through
		// BulkUploadUtilities.isNullableCustomField rather than from a caller flag.
		boolean nullable = BulkUploadUtilities.isNullableCustomField(keyName, customFieldDataVOMap);
		if (!nullable) {
			validateMandatoryField(fieldLabel, fieldValue);
		}
	}

	/**
	 * 1. Text field input value according to the defined validator pattern (if
	 * any)
	 * 
	 * @param keyName
	 * @param fieldLabel
	 * @param fieldValue
	 * @param customFieldDataVO
	 * @throws StestException
	 */
	public void validatorPatternCheckForCustomField(String keyName, String fieldLabel, String fieldValue, CustomFieldDataVO customFieldDataVO)
			throws StestException {
		// A missing or whitespace-only pattern counts as none, so no check runs; otherwise the
		// trimmed pattern must match the whole value, e.g. "[0-9]+" accepts "42" but rejects
		// "42a".
		String validatorPattern = customFieldDataVO.getValidatorPattern();
		LOGGER.debug("Custom " + keyName + " validatorPattern: " + validatorPattern);
		validatorPattern = (validatorPattern != null && !"".equals(validatorPattern.trim())) ? validatorPattern.trim() : null;
		if (validatorPattern != null) {
			boolean isValidInput = Pattern.matches(validatorPattern, fieldValue);
			if (!isValidInput) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_VALIDATOR_PATTERN_VIOLATED;
				msg = String.format(msg, fieldLabel, validatorPattern);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
			}
		}
	}

	/**
	 * 
	 * @param keyName
	 * @param fieldLabel
	 * @param fieldValue
	 * @param customFieldDataVO
	 * @return
	 * @throws StestException
	 */
	public String valideDateCustomField(String keyName, String fieldLabel, String fieldValue, CustomFieldDataVO customFieldDataVO)
			throws StestException {
		// Needs userSettings. Unlike validateDateField the parse runs even for blank input, so
		// blank text would be reported as an invalid date; validateCustomField only calls it with
		// a non-empty value.
		final String userDateFormat = getUserSettings().getDateFormat();
		LOGGER.debug("@fieldValue : " + fieldValue);
		LOGGER.debug("@userDateFormat : " + userDateFormat);
		if ((fieldValue != null) && (fieldValue.trim().length() != 0)) {
			fieldValue = fieldValue.trim().replace("'", "");
		}

		// Run Date processing
		final ArrayList results = checkRunDate(fieldValue, userDateFormat);
		final Boolean runError = (Boolean) results.get(0);
		fieldValue = (String) results.get(1);
		if (runError) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
			msg = String.format(msg, fieldLabel, fieldValue, userDateFormat);
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		}

		return fieldValue;
	}

	/**
	 * 
	 * @param keyName
	 * @param fieldLabel
	 * @param fieldValue
	 * @param customFieldDataVO
	 * @return
	 * @throws StestException
	 */
	public String domainValFieldCheckForCustomField(String keyName, String fieldLabel, String fieldValue, CustomFieldDataVO customFieldDataVO)
			throws StestException {
		// valMap records every value seen and dupMap every value already listed as a duplicate.
		// dupStr and errorStr start with a comma so that substring(1, lastIndexOf(",")) strips
		// both ends later; matching ids collect in valueStrOrPK only until the first error.
		boolean errorFlag = false;
		String outputVal = "";
		StringBuffer valueStrOrPK = new StringBuffer("");
		StringBuffer dupStr = new StringBuffer(",");
		StringBuffer errorStr = new StringBuffer(",");
		Map dupMap = new HashMap();
		Map valMap = new HashMap();
		String fieldType = customFieldDataVO.getFieldType();
		LOGGER.debug("Custom fieldVlaue domainValFieldCheckForCustomField" + fieldValue + " fieldType: " + fieldType);
		Collection multiSelect = customFieldDataVO.getValues();
		LOGGER.debug("Custom " + keyName + " multiSelect values: " + multiSelect);

		// Now fieldValue form should match with multiSelect forms
		if (multiSelect != null && !multiSelect.isEmpty()) {
			// When the definition has no allowed values the whole check is skipped and "" is
			// returned, replacing the cell text.
			HashMap<String, Long> masterValueMap = BulkUploadUtilities.getMasterDataAsMap(multiSelect);
			LOGGER.debug("fieldValue " + fieldValue);
			String[] vals = null;
			// An LOV takes the whole text as one value; a MultiSelect splits on commas without
			// trimming, so "A, B" looks up "A" and " B".
			if ("LOV".equals(fieldType)) {
				vals = new String[1];
				vals[0] = fieldValue;
			} else { // MultiSelect
				vals = fieldValue.split(",");
			}
			Object val = null;
			for (int i = 0; i < vals.length; i++) {

				if (vals[i] != null && vals[i].length() != 0) {
					// check for duplicates
					if (valMap.get(vals[i]) != null) {
						// A value seen before sets the error flag; dupMap keeps it from being
						// listed twice, so "A,A,A" lists A once.
						errorFlag = true;
						if (dupMap.get(vals[i]) == null) {
							dupStr.append(vals[i] + ",");
						}
						dupMap.put(vals[i], "");
					}
					valMap.put(vals[i], "");
					// The allowed-value map is looked up with the exact text of the entry.
					val = masterValueMap.get(vals[i]);
					if (val == null) {
						errorFlag = true;
						errorStr.append(vals[i] + ",");
					} else {
						// Only if there are no errorFlags collect values to put
						// in
						// outputVal
						if (!errorFlag) {
							// After any error later ids are no longer collected, since the output
							// is discarded on error.
							valueStrOrPK.append(val + ",");
						}
					}
				}

			}
			// Counts by splitting: an untouched "," splits into zero elements while ",A," splits
			// into two, so a count above zero means at least one entry was appended.
			int errCount = (errorStr.toString().split(",")).length;
			int dupCount = (dupStr.toString().split(",")).length;

			if (!errorFlag) {
				// Drops the trailing comma, e.g. "A,B" with A mapped to 5 and B to 7 yields "5,7".
				outputVal = valueStrOrPK.substring(0, valueStrOrPK.lastIndexOf(",")).toString();
			} else {
				String msg = "";
				// Both messages can appear together, e.g. "A,A,X" reports A as a duplicate and X
				// as not allowed, the second joined after a space.
				if (dupCount > 0) {
					msg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_CUSTOM_FIELD_MULTI_SELECT_DUP_FOUND, fieldLabel,
							dupStr.substring(1, dupStr.lastIndexOf(",")));
				}
				if (errCount > 0) {
					msg += ' ' + String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE,
							errorStr.substring(1, errorStr.lastIndexOf(",")), fieldLabel, BulkUploadUtilities.getMasterDataLOVAsCSV(masterValueMap));
				}
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
			}
		}

		return outputVal;
	}

	/**
	 * 
	 * @param session
	 * @param keyName
	 * @param fieldLabel
	 * @param fieldValue
	 * @param customFieldDataVO
	 * @param projectId
	 * @return
	 * @throws StestException
	 */
	public String userFieldCheckForCustomField(final Session session, String keyName, String fieldLabel, String fieldValue,
			CustomFieldDataVO customFieldDataVO, Long projectId) throws StestException {
		// Same duplicate and error bookkeeping as domainValFieldCheckForCustomField, but each
		// entry is resolved to a user of the project instead of an allowed value.
		boolean errorFlag = false;
		String outputVal = "";
		StringBuffer valueStrOrPK = new StringBuffer("");
		StringBuffer dupStr = new StringBuffer(",");
		StringBuffer errorStr = new StringBuffer(",");
		Map dupMap = new HashMap();
		Map valMap = new HashMap();
		String fieldType = customFieldDataVO.getFieldType();
		LOGGER.debug("Custom fieldVlaue userFieldCheckForCustomField" + fieldValue + " fieldType: " + fieldType);

		// Now fieldValue form should match with multiSelect forms
		LOGGER.debug("fieldValue " + fieldValue);
		String[] vals = null;
		// UserSelect keeps the whole text as one value; UserMultiSelect splits on commas without
		// trimming.
		if ("UserSelect".equals(fieldType)) {
			vals = new String[1];
			vals[0] = fieldValue;
		} else { // User Multi-Select
			vals = fieldValue.split(",");
		}

		Object val = null;
		LOGGER.debug(" projectId>>" + projectId);
		for (int i = 0; i < vals.length; i++) {
			LOGGER.debug(" vals[i]>>" + vals[i]);
			if (vals[i] != null && vals[i].length() != 0) {
				// check for duplicates
				if (valMap.get(vals[i]) != null) {
					errorFlag = true;
					if (dupMap.get(vals[i]) == null) {
						dupStr.append(vals[i] + ",");
					}
					dupMap.put(vals[i], "");
				}
				valMap.put(vals[i], "");
				// The duplicate check above uses the text as typed; only afterwards is an id in
				// parentheses extracted, so "Some Name (u123)" is looked up as "u123".
				if ((vals[i].indexOf("(") != -1) && (vals[i].indexOf(")") != -1)) {
					vals[i] = vals[i].substring(vals[i].indexOf("(") + 1, vals[i].lastIndexOf(")"));
				}
				// The returned id, not the user id text, goes into the output, e.g. if u1 and u2
				// resolve to 41 and 42 the result is "41,42".
				val = AppUserFactory.getIdByUserIdAndProject(session, vals[i], projectId);
				if (val == null) {
					errorFlag = true;
					errorStr.append(vals[i] + ",");
				} else {
					// Only if there are no errorFlags collect values to put in
					// outputVal
					if (!errorFlag) {
						valueStrOrPK.append(val + ",");
					}
				}
			}

		}
		LOGGER.debug("valueStrOrPK>>" + valueStrOrPK);
		LOGGER.debug("errorStr>>" + errorStr);
		int errCount = (errorStr.toString().split(",")).length;
		int dupCount = (dupStr.toString().split(",")).length;
		LOGGER.debug("errCount>>" + errCount);
		if (errorFlag) {
			String msg = "";
			if (dupCount > 0) {
				msg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_CUSTOM_FIELD_MULTI_SELECT_DUP_FOUND, fieldLabel,
						dupStr.substring(1, dupStr.lastIndexOf(",")));
			}
			if (errCount > 0) {
				// The not-found message lists the unresolved ids after extraction, separated by
				// commas.
				msg += ' ' + String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_CUSTOM_FIELD_USER_NOT_FOUND,
						errorStr.substring(1, errorStr.lastIndexOf(",")), fieldLabel);
			}
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		} else {
			outputVal = valueStrOrPK.substring(0, valueStrOrPK.lastIndexOf(",")).toString();
		}
		return outputVal;
	}

	/**
	 * 
	 * @param session
	 * @param fieldLabel
	 * @param fieldValue
	 * @param projectId
	 * @return
	 * @throws StestException
	 */
	public String validateUserMultiSelect(final Session session, String fieldLabel, String fieldValue, Long projectId) throws StestException {
		// Same checks as userFieldCheckForCustomField for a comma list of users, but the output
		// keeps the extracted user ids rather than the looked-up ids, e.g. "Some Name (u1),u2"
		// yields "u1,u2" when both are in the project.
		boolean errorFlag = false;
		String outputVal = "";
		StringBuffer valueStrOrPK = new StringBuffer("");
		StringBuffer dupStr = new StringBuffer(",");
		StringBuffer errorStr = new StringBuffer(",");
		Map dupMap = new HashMap();
		Map valMap = new HashMap();

		LOGGER.debug("fieldValue " + fieldValue);
		// Split without trimming, so a space after a comma stays part of the id that is looked up.
		String[] vals = fieldValue.split(",");

		Object val = null;
		LOGGER.debug(" projectId>>" + projectId);
		for (int i = 0; i < vals.length; i++) {
			LOGGER.debug(" vals[i]>>" + vals[i]);
			if (vals[i] != null && vals[i].length() != 0) {
				// check for duplicates
				if (valMap.get(vals[i]) != null) {
					errorFlag = true;
					if (dupMap.get(vals[i]) == null) {
						dupStr.append(vals[i] + ",");
					}
					dupMap.put(vals[i], "");
				}
				valMap.put(vals[i], "");
				if ((vals[i].indexOf("(") != -1) && (vals[i].indexOf(")") != -1)) {
					vals[i] = vals[i].substring(vals[i].indexOf("(") + 1, vals[i].lastIndexOf(")"));
				}
				val = AppUserFactory.getIdByUserIdAndProject(session, vals[i], projectId);
				
				// If UserId is invalid it will return null
				if (val == null) {
					errorFlag = true;
					errorStr.append(vals[i] + ",");
				} else {
					// Only if there are no errorFlags collect values to put in
					// outputVal
					if (!errorFlag) {
						// Appends the extracted id, which replaces the original entry in the
						// returned list.
						valueStrOrPK.append(vals[i] + ",");
					}
				}
			}

		}
		LOGGER.debug("valueStrOrPK>>" + valueStrOrPK);
		LOGGER.debug("errorStr>>" + errorStr);
		int errCount = (errorStr.toString().split(",")).length;
		int dupCount = (dupStr.toString().split(",")).length;
		LOGGER.debug("errCount>>" + errCount);
		if (errorFlag) {
			String msg = "";
			if (dupCount > 0) {
				msg = String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_CUSTOM_FIELD_MULTI_SELECT_DUP_FOUND, fieldLabel,
						dupStr.substring(1, dupStr.lastIndexOf(",")));
			}
			if (errCount > 0) {
				msg += ' ' + String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_CUSTOM_FIELD_USER_NOT_FOUND,
						errorStr.substring(1, errorStr.lastIndexOf(",")), fieldLabel);
			}
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		} else {
			// Strips the trailing comma; reached only when no entry failed.
			outputVal = valueStrOrPK.substring(0, valueStrOrPK.lastIndexOf(",")).toString();
		}
		return outputVal;
	}
	
	/**
	 * validates assigned to and planned efforts and adds the assigned user ids
	 * and the planned efforts, each as CSV, to assignedToAndPlannedEff
	 * @param session
	 * @param fieldLabel
	 * @param fieldValueForAssignedTo
	 * @param plannedEffortFromField
	 * @param projectId
	 * @param defaultPlannedEffort
	 * @param assignedToAndPlannedEff
	 * @param team
	 * @param onlyTesters
	 * @param taskVO
	 * @throws StestException with message
	 * 1. If the user list of the project cannot be loaded
	 * 2. If a user is not found or a planned effort is invalid
	 */
	public void validateAssignedToForTaskImport(Session session, String fieldLabel, String fieldValueForAssignedTo,
			String plannedEffortFromField, Long projectId, String defaultPlannedEffort,ArrayList assignedToAndPlannedEff,
			String team,boolean onlyTesters,TaskVO taskVO) throws StestException {

		LOGGER.debug("------------validateAssignedToForTaskImport starts-----------------");
		// Collects every user and effort problem so that all of them go into one exception at the
		// end, after the partial results are stored.
		String errorMsg = "";
		int leftBraceIndex = -1;
		int rightBraceIndex = -1;
		String plannedEffort = null;

		LOGGER.debug("fieldValueForAssignedTo-- " + fieldValueForAssignedTo);
		LOGGER.debug("plannedEffortFromField-- " + plannedEffortFromField);
		LOGGER.debug("defaultPlannedEffort-- " + defaultPlannedEffort);
		LOGGER.debug("plannedEffortFromField-- " + plannedEffortFromField);
		LOGGER.debug("team-- " + team);
		LOGGER.debug("projectId--" + projectId);
		
		// The project's working days and hours feed getHoursFormatForEffort; if several rows come
		// back the last one wins, and with an empty list both stay null.
		List workingHrsAndDays = ProjectFactory.getWorkingHrsAndDays(session, projectId);
		Iterator iter = workingHrsAndDays.iterator();
		Long workingDays = null;
		Float workingHrs = null;
		Object[] obj = null;

		String assignedToIdCSV = null;
		String plannedEffortCSV = null;

		if (workingHrsAndDays != null && !workingHrsAndDays.isEmpty()) {
			while (iter.hasNext()) {
				obj = (Object[]) iter.next();
				workingDays = Long.parseLong(String.valueOf(obj[0]));
				workingHrs = Float.parseFloat(String.valueOf(obj[1]));
			}
		}
		LOGGER.debug("workingDays-- " + workingDays);
		LOGGER.debug("workingHrs--" + workingHrs);
		// Each comma-separated entry is trimmed and, when it has both "(" and ")", cut before the
		// "(", so "u1 (Some Name)" is checked as "u1"; validateUserSelectField instead keeps the
		// text inside the parentheses. Blank entries are skipped.
		String[] assignedToUserIds = fieldValueForAssignedTo.split(",");
		for (int i = 0; i < assignedToUserIds.length; i++) {
			LOGGER.debug(" assginedToUserIds[" + i + "]----- " + assignedToUserIds[i]);
			if (assignedToUserIds[i] == null || assignedToUserIds[i].length() == 0 || ("".equalsIgnoreCase(assignedToUserIds[i].trim()))) {
			}
			else {
				assignedToUserIds[i] = assignedToUserIds[i].trim();
				leftBraceIndex = assignedToUserIds[i].indexOf("(");
				rightBraceIndex = assignedToUserIds[i].indexOf(")");
				LOGGER.debug("leftBraceIndex>>" + leftBraceIndex);
				LOGGER.debug("rightBraceIndex>>" + rightBraceIndex);
				if ((leftBraceIndex != -1) && (rightBraceIndex != -1)) {
					assignedToUserIds[i] = assignedToUserIds[i].substring(0, leftBraceIndex);
					assignedToUserIds[i] = ((assignedToUserIds[i]!= null)  ?  assignedToUserIds[i].trim() : null);
				}
				
					// plannedEffort is kept across loop passes, so the effort chosen for the first
					// non-blank entry (the row's field if non-blank, else defaultPlannedEffort) is
					// reused for every later assignee.
					plannedEffort = ((plannedEffort != null && !plannedEffort.trim().isEmpty())  ?  plannedEffort : null);
					if (plannedEffort == null) {
						if (plannedEffortFromField != null && !"".equalsIgnoreCase(plannedEffortFromField.trim())) {
							plannedEffort = plannedEffortFromField;
						} else {
							plannedEffort = defaultPlannedEffort;
						}

					}

					
					LOGGER.debug("plannedEffort>>" + plannedEffort);
					Double plannedEffortValue = null;
					
					
					// A conversion failure only adds to errorMsg and processing continues; the CSV
					// built below stores the effort text as given, not the converted hours.
					try {
						plannedEffortValue = StestUtilities.getHoursFormatForEffort(plannedEffort, workingDays, workingHrs);
					} catch (Exception e) {
						LOGGER.printStackTrace(e);
						errorMsg += ' ' + e.getMessage();
					}
					LOGGER.debug("plannedEffortValue>>" + plannedEffortValue);
					// An unknown user id adds a not-found message and the entry is left out of
					// both CSVs.
					final AppUser appuser = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, assignedToUserIds[i]);
					if (appuser != null) {
						boolean errorFlag = true;
						Long teamIdOfProjectTeam=null;
						AppUserToProjectSearchVO appUser2PlSearchVO = new AppUserToProjectSearchVO();
						// The Assigned To field may contain users from the backlog's team and the Project Team
						if(taskVO.getBacklogPk() != null){
							//here we will get the user who is in Dev team or in Project Team
							Backlog blog = BacklogFactory.findByPrimaryKey(session,taskVO.getBacklogPk());
							// For a backlog whose team is not the project team and that sits in a
							// sprint, the search covers the given team plus the project team of
							// the sprint's phase; if none is found the second slot stays null. In
							// every other case only the given team is searched.
							if(blog != null && !blog.getTeam().isIsProjectTeam() && blog.getSprint()!=null){
								String [] teams = new String[2];
								teams[0] = team;
								// the project team may not be found for the phase
								teamIdOfProjectTeam = TaskFactory.getProjectTeamForPhase(session,blog.getSprint().getId(),taskVO.getProjectId());
								if(teamIdOfProjectTeam != null){
									teams[1] = teamIdOfProjectTeam.toString();
								}
								appUser2PlSearchVO.setTeams(teams);
							}else{
								String [] teams = new String[1];
								teams[0] = team;
								appUser2PlSearchVO.setTeams(teams);
							}
						}else{
							String [] teams = new String[1];
							teams[0] = team;
							appUser2PlSearchVO.setTeams(teams);
						}
						// Only active users of the project are listed, and only testers when
						// onlyTesters is true; the id match below ignores case.
						appUser2PlSearchVO.setActiveUsers(true);
						appUser2PlSearchVO.setOnlyTesters(onlyTesters);
						appUser2PlSearchVO.setQueryVO(new QueryVO());
						appUser2PlSearchVO.setProjectId(projectId);
						Collection usersList = null;

						UserServiceBeanImpl userService = new UserServiceBeanImpl();
						try {
							// A failure loading the list is rethrown at once as a StestException
							// with the same message, leaving the remaining assignees unchecked and
							// assignedToAndPlannedEff unfilled.
							usersList = userService.handleGetUserListForProject(session, appUser2PlSearchVO);
						} catch (Exception ex) {
							LOGGER.printStackTrace(ex);
							StestException st = new StestException(ex.getMessage());
							throw st;
						}

						final Iterator iterator = usersList.iterator();

						while (iterator.hasNext()) {

							AppUserToProjectVO appUser2PlVO = (AppUserToProjectVO) iterator.next();

							if (assignedToUserIds[i].equalsIgnoreCase(appUser2PlVO.getAppUserVO().getUserId())) {
								LOGGER.debug("assginedToUserIds[i] ------->: The user is present  " + assignedToUserIds[i]);
								errorFlag = false;
								break;
							}

						}
						if (errorFlag == true) {
							errorMsg += ' ' + String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_CUSTOM_FIELD_USER_NOT_FOUND,
									assignedToUserIds[i], fieldLabel);
						} else {
							// Accepted ids and their efforts are appended together, so position k
							// in one CSV pairs with position k in the other.
							assignedToIdCSV = (assignedToIdCSV == null) ? assignedToUserIds[i] : assignedToIdCSV + ","
									+ assignedToUserIds[i];
							plannedEffortCSV = (plannedEffortCSV == null) ? plannedEffort : plannedEffortCSV + "," + plannedEffort;
							LOGGER.debug("assignedToIdCSV---" + assignedToIdCSV);
							LOGGER.debug("plannedEffortCSV---" + plannedEffortCSV);
						}
					} else {
						errorMsg += ' ' + String.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_CUSTOM_FIELD_USER_NOT_FOUND,
								assignedToUserIds[i], fieldLabel);
					}
				
			}
		}
		
		LOGGER.debug("before returning assignedToIdCSV---" + assignedToIdCSV);
		LOGGER.debug("before returning plannedEffortCSV---" + plannedEffortCSV);
		
		// Both entries are added before any exception, so the caller gets the accepted users and
		// efforts even when others failed; an entry is null when no assignee was accepted.
		assignedToAndPlannedEff.add(assignedToIdCSV);
		assignedToAndPlannedEff.add(plannedEffortCSV);
		
		
		//If the error message is not empty... throw exception...
		if (!errorMsg.isEmpty()) {
			// The message starts with a space because each part is prefixed with one.
			throw new StestException(errorMsg);
		}

		
	}

	/**
	 * 
	 * @param rowNo
	 * @param fieldLabel
	 * @param nullable
	 * @param skipSecurityCheck
	 * @return
	 */
	public String getFieldValue(int rowNo, String fieldLabel, boolean nullable, boolean skipSecurityCheck) throws StestException {
		// Instance entry point: reads from this validator's sheet and column map, so both setters
		// must have run.
		Sheet sheet = this.getSheet();
		HashMap<String, Integer> ef = this.getEntityFieldColNos();
		LOGGER.debug("get entity field column no " + ef);
		return getFieldValue(sheet, ef, rowNo, fieldLabel, nullable, skipSecurityCheck);
	}

	/**
	 * 
	 * @param sheet
	 * @param entityFieldColNos
	 * @param rowNo
	 * @param fieldLabel
	 * @param nullable
	 * @param skipSecurityCheck
	 * @return
	 */
	private static String getFieldValue(Sheet sheet, HashMap<String, Integer> entityFieldColNos, int rowNo, String fieldLabel, boolean nullable,
			boolean skipSecurityCheck) throws StestException {
		int colNo;
		// remove spaces
		fieldLabel = fieldLabel != null ? fieldLabel.trim() : null;
		// An unmapped label yields "" rather than null, which lets callers testing for null tell
		// an unconfigured field from a blank cell; validateMandatoryField treats both as missing.
		if (entityFieldColNos.get(fieldLabel) == null) {
			return "";
		}

		colNo = entityFieldColNos.get(fieldLabel).intValue();
		String fieldValue = null;
		// -1 marks a field without a column in the sheet
		if (colNo != -1) {
			// jxl's getCell takes the column first, then the row.
			final Cell inputCell = sheet.getCell(colNo, rowNo);
			fieldValue = inputCell.getContents();
			// Whitespace-only contents become null and anything else is trimmed, so callers do not
			// see surrounding spaces.
			fieldValue = fieldValue != null && !"".equals(fieldValue.trim()) ? fieldValue.trim() : null;
		} else {
			fieldValue = null;
		}

		// Stripping runs only on real text, and nullable is passed on to stripXss.
		if(!skipSecurityCheck && fieldValue != null) {
			fieldValue = StestUtilities.stripXss(fieldValue, nullable);
		}
		
		return fieldValue;
	}

	/**
	 * 
	 * @param sheet
	 * @param entityFieldColNos
	 * @param basicDetailsMapping
	 * @param rowNo
	 * @return
	 */
	public static String getTestCaseName(Sheet sheet, HashMap<String, Integer> entityFieldColNos, TestCaseImportBasicDetailsMapping basicDetailsMapping,
			int rowNo) throws StestException {
		// Reads the column named by the mapping's name header, without XSS stripping; a header
		// missing from the column map gives "".
		String colHeaderName = basicDetailsMapping.getName();
		String testCaseName = getFieldValue(sheet, entityFieldColNos, rowNo, colHeaderName, true, true);
		return testCaseName;
	}

	public static String getTestCaseNameForRaft(Sheet sheet, HashMap<String, Integer> entityFieldColNos, String colHeaderName, int rowNo)
			throws StestException {
		// Same as getTestCaseName, but the caller passes the header name directly.
		String testCaseName = getFieldValue(sheet, entityFieldColNos, rowNo, colHeaderName, true, true);
		return testCaseName;
	}

	/**
	 * 
	 * @param sheet
	 * @param entityFieldColNos
	 * @param basicDetailsMapping
	 * @param rowNo
	 * @return
	 */
	public static String getCaseId(Sheet sheet, HashMap<String, Integer> entityFieldColNos,
			TexecImportBasicDetailsMapping basicDetailsMapping, int rowNo) throws StestException {
		// Reads the case id column named in the execution mapping, unstripped.
		String colHeaderName = basicDetailsMapping.getCaseId();
		String caseId = getFieldValue(sheet, entityFieldColNos, rowNo, colHeaderName, true, true);
		return caseId;
	}

	/**
	 * 
	 * @param sheet
	 * @param entityFieldColNos
	 * @param basicDetailsMapping
	 * @param rowNo
	 * @return
	 */
	public static String getActivityName(Sheet sheet, HashMap<String, Integer> entityFieldColNos,
			TexecImportBasicDetailsMapping basicDetailsMapping, int rowNo) throws StestException {
		// Reads the activity column named in the execution mapping, unstripped.
		String colHeaderName = basicDetailsMapping.getActivity();
		String activityName = getFieldValue(sheet, entityFieldColNos, rowNo, colHeaderName, true, true);
		return activityName;
	}

	/**
	 * 
	 * @param sheet
	 * @param entityFieldColNos
	 * @param basicDetailsMapping
	 * @param rowNo
	 * @return
	 */
	public static String getSuiteName(Sheet sheet, HashMap<String, Integer> entityFieldColNos,
			TexecImportBasicDetailsMapping basicDetailsMapping, int rowNo) throws StestException {
		// Reads the test suite column named in the execution mapping, unstripped.
		String colHeaderName = basicDetailsMapping.getTestSuite();
		String suiteName = getFieldValue(sheet, entityFieldColNos, rowNo, colHeaderName, true, true);
		return suiteName;
	}

	/**
	 * 
	 * @param sheet
	 * @param entityFieldColNos
	 * @param basicDetailsMapping
	 * @param rowNo
	 * @return
	 */
	public static String getStepNo(Sheet sheet, HashMap<String, Integer> entityFieldColNos,
			TexecImportBasicDetailsMapping basicDetailsMapping, int rowNo) throws StestException {
		String colHeaderName = basicDetailsMapping.getStepNo();
		String stepNo = getFieldValue(sheet, entityFieldColNos, rowNo, colHeaderName, true, true);
		return stepNo;
	}

	/**
	 * 
	 * @param sheet
	 * @param entityFieldColNos
	 * @param basicDetailsMapping
	 * @param rowNo
	 * @return
	 */
	public static String getTestSetId(Sheet sheet, HashMap<String, Integer> entityFieldColNos,
			TexecImportBasicDetailsMapping basicDetailsMapping, int rowNo) throws StestException {
		// Reads the test suite column, the same one getSuiteName reads.
		String colHeaderName = basicDetailsMapping.getTestSuite();
		String runId = getFieldValue(sheet, entityFieldColNos, rowNo, colHeaderName, true, true);
		return runId;
	}

	/**
	 * 
	 * @param sheet
	 * @param entityFieldColNos
	 * @param importConfig
	 * @param rowNo
	 * @return
	 */
	public static String getDefectSummary(Sheet sheet, HashMap<String, Integer> entityFieldColNos, 
			DefectImportConfig importConfig, int rowNo) throws StestException {
		// Follows the import config to its field mapping and basic details to find the summary
		// header, then reads that column unstripped.
		DefectImportFieldMapping fieldMapping = importConfig.getFieldMapping();
		DefectImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
		String colHeaderName = basicDetailsMapping.getSummary();
		String testCaseName = getFieldValue(sheet, entityFieldColNos, rowNo, colHeaderName, true, true);
		return testCaseName;
	}

	/**
	 * Check if run date part (if any) is valid or not based on 
	 * user-specific date format
	 * 
	 * @param inputDateStr
	 * @param userDateFormat
	 * @return
	 */
	public static ArrayList checkRunDate(String inputDateStr, String userDateFormat) {
		// Returns two entries: a Boolean that is true when the pattern or the text cannot be
		// parsed, and the text re-printed in userDateFormat on success or left unchanged on
		// failure.
		final ArrayList result = new ArrayList();
		Boolean runError = false;
		String outputDateStr = inputDateStr;
		DateTimeFormatter formatterForUser = null;

		try {
			LOGGER.debug("@RunDate : " + inputDateStr);
			formatterForUser = DateTimeFormat.forPattern(userDateFormat);
			// parseDateTime needs the whole text to fit the pattern, so extra text such as a
			// trailing time part makes it fail.
			DateTime inputDateTime = formatterForUser.parseDateTime(inputDateStr);
			outputDateStr = formatterForUser.print(inputDateTime);
			LOGGER.debug("@UserDateFormatted : " + inputDateTime);
			LOGGER.debug("@OutputDateStr : " + outputDateStr);
		} catch (final IllegalArgumentException iae) {
			LOGGER.debug("@ExceptionAtUserDate");
			LOGGER.printStackTrace(iae);
			runError = true;
		}

		result.add(runError);
		result.add(outputDateStr);
		return result;
	}

	public String validateTimeStampField(int rowNo, String fieldLabel, boolean nullable, boolean importRun) {
		// Normalizes a timestamp cell to the user's date pattern followed by
		// APP_INTERNAL_TIME_FORMAT. It first parses with the user's date-time pattern; on failure
		// it converts 12-hour text to 24-hour by hand and parses again.
		String timeStampValue = null;
		try {
			timeStampValue = this.getFieldValue(rowNo, fieldLabel, nullable, true);
			LOGGER.debug("@fieldLabel : " + fieldLabel + "  ::@timeStampValue : " + timeStampValue);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, timeStampValue);
			}

			if ((timeStampValue != null) && (timeStampValue.trim().length() != 0)) {
				timeStampValue = timeStampValue.trim().replace("'", "");
				final String inputTimeStampStr = timeStampValue;

				// Run DateTime processing
				String userDateTimeFormat = getUserSettings().getDateTimeFormat();
				final String userDateFormat = getUserSettings().getDateFormat();

				// importRun replaces the user's date-time pattern with the date pattern plus
				// HH:mm:ss, so imported runs are read with seconds and 24-hour time.
				if (importRun == true) {
					userDateTimeFormat = userDateFormat + " HH:mm:ss";
				}

				DateTimeFormatter userDateTimeFormatter = null;
				try {
					// The output formatter is built first; if its pattern is invalid the fallback
					// runs with userDateTimeFormatter still null and leaves the value in its
					// 24-hour input form.
					userDateTimeFormatter = DateTimeFormat.forPattern(String.format("%s %s", userDateFormat,
							DateTimeUtilities.APP_INTERNAL_TIME_FORMAT));
					DateTimeFormatter dateTimeFormatterForUser = DateTimeFormat.forPattern(userDateTimeFormat);
					final DateTime inputDateTime = dateTimeFormatterForUser.parseDateTime(timeStampValue);
					timeStampValue = userDateTimeFormatter.print(inputDateTime);
					LOGGER.debug("@inputDateTime : " + inputDateTime);
					LOGGER.debug("@timeStampValue : " + timeStampValue);
				} catch (final IllegalArgumentException iae) {
					LOGGER.debug("@ExceptionAtUserDateTimeAsItIsInExcel");
					LOGGER.printStackTrace(iae);
					// Assumes only 12-hour format will be passed in AM or PM;
					// convert to 24-hour
					final int indexOfAM = timeStampValue.toLowerCase().indexOf("am");
					final int indexOfPM = timeStampValue.toLowerCase().indexOf("pm");
					// For AM the marker and anything after it are dropped, and an hour of 12 just
					// before the first colon becomes 00, e.g. "D 12:15 AM" becomes "D 00:15" and
					// "D 09:15 AM" becomes "D 09:15".
					if (indexOfAM != -1) {
						timeStampValue = timeStampValue.substring(0, indexOfAM).trim();
						// 12 AM becomes 00
						final int indexOfAMColon = timeStampValue.indexOf(":");
						if (indexOfAMColon >= 2 && "12".equals(timeStampValue.substring(indexOfAMColon - 2, indexOfAMColon))) {
							timeStampValue = timeStampValue.substring(0, indexOfAMColon - 2) + "00" + timeStampValue.substring(indexOfAMColon);
						}
						LOGGER.debug("@timeStampValue : " + timeStampValue);
					} else if (indexOfPM != -1) {
						// For PM the two characters before the first colon are read as the hour
						// and raised by 12 unless already 12, e.g. "D 03:30 PM" becomes "D 15:30"
						// and "D 12:30 PM" stays "D 12:30". A colon in the first two places or a
						// non-numeric hour ends in the format error.
						timeStampValue = timeStampValue.substring(0, indexOfPM).trim();
						final int indexOfColon = timeStampValue.indexOf(":");
						if (indexOfColon != -1) {
							try {
								final StringBuffer timeStampBuffer = new StringBuffer();
								timeStampBuffer.append(timeStampValue.substring(0, indexOfColon - 2));
								final String hoursStr = timeStampValue.substring(indexOfColon - 2, indexOfColon);
								final String afterHours = timeStampValue.substring(indexOfColon);
								int hours = Integer.parseInt(hoursStr);
								// 12 PM stays 12
								if (hours < 12) {
									hours += 12;
								}
								timeStampBuffer.append(hours).append(afterHours);
								timeStampValue = timeStampBuffer.toString();
								LOGGER.debug("@timeStampValue : " + timeStampValue);
							} catch (final IndexOutOfBoundsException e) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
								msg = String.format(msg, fieldLabel, inputTimeStampStr, userDateTimeFormat);
								LOGGER.debug("@ErrorMsg2User : " + msg);
								ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
							}
							catch (final NumberFormatException e) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
								msg = String.format(msg, fieldLabel, inputTimeStampStr, userDateTimeFormat);
								LOGGER.debug("@ErrorMsg2User : " + msg);
								ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
							}
						} else {
							// A PM value without any colon is reported as invalid.
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
							msg = String.format(msg, fieldLabel, inputTimeStampStr, userDateTimeFormat);
							LOGGER.debug("@ErrorMsg2User : " + msg);
							ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
						}
					} else {
						// Without AM or PM, a value with no colon is taken as a bare date and
						// given midnight, e.g. "D" becomes "D 00:00"; a value with a colon is
						// passed on unchanged.
						final int indexOfColon = timeStampValue.indexOf(":");
						if (indexOfColon == -1) {
							timeStampValue = String.format("%s 00:00", timeStampValue);
							LOGGER.debug("@timeStampValue : " + timeStampValue);
						}
					}

					try {
						LOGGER.debug("@timeStampValue : " + timeStampValue);
						DateTimeFormatter twentyFourHoursDateTimeFormatter;
						// Parses again with the date pattern plus HH:mm, or HH:mm:ss for
						// importRun; a failure reports the original cell text and the expected
						// user date-time pattern.
						if (importRun == true) {
							twentyFourHoursDateTimeFormatter = DateTimeFormat.forPattern(String.format("%s HH:mm:ss", userDateFormat));
						} else {
							twentyFourHoursDateTimeFormatter = DateTimeFormat.forPattern(String.format("%s HH:mm", userDateFormat));
						}

						final DateTime inputDateTime = twentyFourHoursDateTimeFormatter.parseDateTime(timeStampValue);
						// Printed with the internal output format when that formatter was built,
						// so both successful paths produce the same form.
						if (userDateTimeFormatter != null) {
							timeStampValue = userDateTimeFormatter.print(inputDateTime);
						}
						LOGGER.debug("@UserDateTimeFormatted : " + inputDateTime);
						LOGGER.debug("@OutputDateTimeStr : " + timeStampValue);
					} catch (final IllegalArgumentException iae1) {
						LOGGER.debug("@ExceptionAtUserDateTime");
						LOGGER.printStackTrace(iae1);
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
						msg = String.format(msg, fieldLabel, inputTimeStampStr, userDateTimeFormat);
						LOGGER.debug("@ErrorMsg2User : " + msg);
						ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
					}
				}
			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		
		LOGGER.debug("@timeStampValueBeforeReturn : " + timeStampValue);
		return timeStampValue;
	}
	
	
	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void setUserSettings(UserSettings userSettings) {
		this.userSettings = userSettings;
	}

	/**
	 * Allowed team names for validateTeamName, compared with contains.
	 */
	private Collection<String> teamNames = new ArrayList<String>();

	public void setTeamNames(Collection teamNames) {
		this.teamNames = teamNames;
	}

	public Collection getTeamNames() {
		return this.teamNames;
	}

	/**
	 * Returns the live list, not a copy, so adding to or clearing it through this reference
	 * changes this validator's state.
	 */
	public ArrayList<String> getRowErrors() {
		return this.rowErrors;
	}

	/**
	 * Reads the team cell as mandatory with XSS stripping, turns it into a set through
	 * BaseUtilities.convertToSetOfStringValues and requires each member to be in teamNames; the
	 * first unknown team raises the error. The value is returned as read.
	 */
	public String validateTeamName(int rowNo, String fieldLabel) {
		String fieldValue = null;
		try {
			fieldValue = this.getFieldValue(rowNo, fieldLabel, false, false);

			LOGGER.debug("fieldLabel>>" + fieldLabel + ":transformedValue>>" + fieldValue);

			final String teamName = fieldValue.trim();
			LOGGER.debug(teamName);
			LOGGER.debug("Number of Team Names: " + teamName.split(",").length);

			if ((teamName == null) || (teamName.trim().equals(""))) {

			} else {
				final String teamString = teamName.trim();
				LOGGER.debug("teamString: " + teamString);
				HashSet<String> teamSet = null;
				if (teamString.contains("")) {
					teamSet = BaseUtilities.convertToSetOfStringValues(teamString);
				}
				LOGGER.debug("teamSet: " + teamSet);
				Long teamId = null;
				String teamIdString = null;
				String tValue = null;
				int i = 0;
				final Iterator<String> teamItr = teamSet.iterator();
				while (teamItr.hasNext()) {
					tValue = teamItr.next();
					LOGGER.debug("team: " + tValue);
					if (!teamNames.contains(tValue)) {
						LOGGER.debug("doent not contains");
						String msg = ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUE_INVALID_TEAM_NAME;
						msg = String.format(msg, fieldLabel);
						ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
					}
					
				}
			}
			LOGGER.debug("contains " + teamName);
		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return fieldValue;
	}
	
	
	
	/**
	 * 
	 * @param rowNo
	 * @param fieldLabel
	 * @param nullable
	 * @return
	 */
	public boolean validateBoolean(int rowNo, String fieldLabel, boolean nullable) {
		// A missing or invalid value returns false, so false alone does not show that the cell
		// held a valid false.
		boolean booleanValue = false;
		try {
			String transformedValue = this.getFieldValue(rowNo, fieldLabel, nullable, true);

			// Check for mandatory field value present and non-null
			if (!nullable) {
				validateMandatoryField(fieldLabel, transformedValue);
			}
			booleanValue = this.validateBoolean(fieldLabel,transformedValue);

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return booleanValue;
	}
	
	/**
	 * Accepts "true" and "false" in any case, plus "1" and "0"; null returns false with no error,
	 * and anything else, e.g. "yes", is reported and returns false.
	 */
	public boolean validateBoolean(String fieldLabel, String transformedValue) {
		boolean booleanValue = false;
		try {
			

			if (transformedValue != null) {
				if(transformedValue.equalsIgnoreCase("true") || transformedValue.equals("1")){
					booleanValue = true;
				}else if(transformedValue.equalsIgnoreCase("false") || transformedValue.equals("0")){
					booleanValue = false;
				}
				else {
					// The label is appended to the property text and closed with "'." before
					// String.format runs, so the label appears through the concatenation whether
					// or not the property has a placeholder.
					String msg = ALMApplicationProperties.BULK_UPLOAD_INVALID_BOOLEAN;
					msg = msg.concat(fieldLabel);
					LOGGER.debug("fieldLabel "+msg);
					msg = msg.concat("'.");
					LOGGER.debug("fieldLabel "+msg);
					msg = String.format(msg, fieldLabel);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}
			}

		} catch (StestException ex) {
			getRowErrors().add(ex.getMessage());
		}

		return booleanValue;
	}
}
