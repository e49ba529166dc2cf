/*
 * Static helpers used across the application, with no state beyond a shared logger. They split
 * delimited text into lists or sets of Long or String values and join collections back into
 * comma-separated text. They resolve a custom field's display value to a list-of-values id,
 * applying default-flag and mandatory rules and raising coded errors. Several helpers read
 * configuration, users and profile module flags through a caller-supplied Hibernate Session. One
 * builds three nested group-filter maps, which it hands back through an array parameter.
 */
package com.tcs.stest.base.util;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.UserCustFieldMapFactory;
import com.tcs.stest.base.service.SharedServiceBeanImpl;
import com.tcs.stest.base.service.UserServiceBeanImpl;
import com.tcs.stest.base.vo.AttributeValueVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.workflow.vo.TenantVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Session;

public class StestUtilities 
{
	/**
	 * Every method here logs through this one logger, which is named after UserServiceBeanImpl, so
	 * output appears under that class name rather than this one.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(UserServiceBeanImpl.class.getName());

	/**
	 * The separator goes to String.split, so it is a regular expression and characters such as "|"
	 * or "." must be escaped. Blank tokens are skipped, so "1,,2" gives [1, 2]. Null or blank
	 * input returns null, not an empty list. A token such as "a" throws IllegalArgumentException,
	 * and the values already parsed are discarded.
	 */
	public static ArrayList<Long> convertToListOfLongValues(String tokensCSV, String separator) 
	{
		ArrayList<Long> listOfLongValues = null;

		if(tokensCSV != null && !tokensCSV.trim().isEmpty())
		{
			String tokens[] = tokensCSV.split(separator);
			listOfLongValues = new ArrayList<Long>(tokens.length);

			for (int i = 0; i < tokens.length; i++) 
			{
				try
				{
					if(tokens[i] != null && !tokens[i].trim().isEmpty())
					{
						// The token is trimmed before parsing, so " 7 " becomes 7 instead of
						// failing.
						listOfLongValues.add(new Long(tokens[i].trim()));
					}
				}
				catch(NumberFormatException nf)
				{
					throw new IllegalArgumentException("'id' must be a valid number");
				}
			}
		}

		return listOfLongValues;
	}


	/**
	 * Uses a comma as the separator, with the same null-for-blank contract.
	 */
	public static ArrayList<Long> convertToListOfLongValues(String tokensCSV) 
	{
		return convertToListOfLongValues(tokensCSV, ",");
	}

	/**
	 * Same rules as the Long list version, but the trimmed text is kept and duplicates and order
	 * are preserved: " a, b,a" gives [a, b, a].
	 */
	public static ArrayList<String> convertToListOfStringValues(String tokensCSV, String separator) 
	{
		ArrayList<String> listOfStringValues = null;

		if(tokensCSV != null && !tokensCSV.trim().isEmpty())
		{
			String tokens[] = tokensCSV.split(separator);
			listOfStringValues = new ArrayList<String>(tokens.length);

			for (int i = 0; i < tokens.length; i++) 
			{
				if(tokens[i] != null && !tokens[i].trim().isEmpty())
				{
					listOfStringValues.add(tokens[i].trim());
				}
			}
		}

		return listOfStringValues;
	}


	public static ArrayList<String> convertToListOfStringValues(String tokensCSV) 
	{
		return convertToListOfStringValues(tokensCSV, ",");
	}


	/**
	 * Set form of the Long parser: duplicates collapse, so "3,3,4" gives {3, 4}, and iteration
	 * order does not follow the input.
	 */
	public static HashSet<Long> convertToSetOfLongValues(String tokensCSV, String separator) 
	{
		HashSet<Long> setOfLongValues = null;

		if(tokensCSV != null && !tokensCSV.trim().isEmpty())
		{
			String tokens[] = tokensCSV.split(separator);
			setOfLongValues = new HashSet<Long>(tokens.length);

			for (int i = 0; i < tokens.length; i++) 
			{
				try
				{
					if(tokens[i] != null && !tokens[i].trim().isEmpty())
					{
						setOfLongValues.add(new Long(tokens[i].trim()));
					}
				}
				catch(NumberFormatException nf)
				{
					throw new IllegalArgumentException("'id' must be a valid number");
				}
			}
		}

		return setOfLongValues;
	}


	public static HashSet<Long> convertToSetOfLongValues(String tokensCSV) 
	{
		return convertToSetOfLongValues(tokensCSV, ",");
	}


	/**
	 * Set form of the String parser; "a, a ,b" gives {a, b} because tokens are trimmed before they
	 * are added.
	 */
	public static HashSet<String> convertToSetOfStringValues(String tokensCSV, String separator) 
	{
		HashSet<String> setOfStringValues = null;

		if(tokensCSV != null && !tokensCSV.trim().isEmpty())
		{
			String tokens[] = tokensCSV.split(separator);
			setOfStringValues = new HashSet<String>(tokens.length);

			for (int i = 0; i < tokens.length; i++) 
			{
				if(tokens[i] != null && !tokens[i].trim().isEmpty())
				{
					setOfStringValues.add(tokens[i].trim());
				}
			}
		}

		return setOfStringValues;
	}


	public static HashSet<String> convertToSetOfStringValues(String tokensCSV) 
	{
		return convertToSetOfStringValues(tokensCSV, ",");
	}

	/**
	 * Joins each element's toString with bare commas, adding no spaces and no escaping, so an
	 * element that itself contains a comma cannot be split back out. A null element throws
	 * NullPointerException. A null or empty list returns null. A round trip works for numbers: [1,
	 * 2] gives "1,2", which convertToListOfLongValues turns back into [1, 2].
	 */
	public static String convertToCSV(List tokenList) 
	{
		if(tokenList != null && ! tokenList.isEmpty())
		{
			StringBuffer tokensCSV = new StringBuffer();

			// The first element is appended on its own, so commas fall only between items and
			// never lead or trail.
			tokensCSV.append(tokenList.get(0).toString());

			for (int i = 1; i < tokenList.size(); i++) 
			{
				tokensCSV.append(",").append(tokenList.get(i).toString());
			}
			
			LOGGER.debug(":@tokensCSV : " + tokensCSV);

			return tokensCSV.toString();
		}
		return null;
	}

	/**
	 * Output order follows the set's iterator, so for a HashSet the same contents may join in an
	 * order that differs from insertion order.
	 */
	public static String convertToCSV(Set tokenSet) 
	{
		if(tokenSet != null && ! tokenSet.isEmpty())
		{
			StringBuffer tokensCSV = new StringBuffer();

			Iterator iterator = tokenSet.iterator();

			if(iterator.hasNext())
			{
				tokensCSV.append(iterator.next().toString());
			}
			while(iterator.hasNext())
			{
				tokensCSV.append(",").append(iterator.next().toString());
			}

			LOGGER.debug(":@tokensCSV : " + tokensCSV);

			return tokensCSV.toString();
		}
		return null;
	}

	/**
	 * Unlike the text parsers, these tokens are not trimmed before parsing, so " 5" throws
	 * NumberFormatException directly. When includeNulls is true, null or blank tokens become null
	 * entries and positions stay aligned with the array: ["1", "", "3"] gives [1, null, 3]. With
	 * false it gives [1, 3].
	 */
	public static ArrayList<Long> convertToListOfLongValues(String[] tokens, boolean includeNulls) 
	{
		ArrayList<Long> listOfLongValues = null;

		if(tokens != null && tokens.length != 0)
		{
			listOfLongValues = new ArrayList<Long>(tokens.length);

			for (int i = 0; i < tokens.length; i++) 
			{
				if(tokens[i] != null && !tokens[i].trim().isEmpty())
				{
					listOfLongValues.add(new Long(tokens[i]));
				}
				else if(includeNulls)
				{
					listOfLongValues.add(null);
				}
			}
		}

		return listOfLongValues;
	}
	
	/**
	 * Set form of the array parser; because it is a HashSet, at most one null is stored, however
	 * many blank tokens there are.
	 */
	public static HashSet<Long> convertToSetOfLongValues(String[] tokens, boolean includeNulls) 
	{
		HashSet<Long> setOfLongValues = null;

		if(tokens != null && tokens.length != 0)
		{
			setOfLongValues = new HashSet<Long>(tokens.length);

			for (int i = 0; i < tokens.length; i++) 
			{
				if(tokens[i] != null && !tokens[i].trim().isEmpty())
				{
					setOfLongValues.add(new Long(tokens[i]));
				}
				else if(includeNulls)
				{
					setOfLongValues.add(null);
				}
			}
		}

		return setOfLongValues;
	}
	
	/**
	 * The "&" replacement runs first. If it ran later, the ampersands in the "&lt;" and "&gt;"
	 * already produced would themselves be turned into "&amp;".
	 */
	public static String replaceHTMLTags(String inputString)
	{
		// Padding spaces are added around &amp; and &quot; but not around &lt; or &gt;, so the
		// output is not a plain escape of the input. A null input throws.
		return inputString.replace("&", " &amp; ").replace("<", "&lt;").replace(">", "&gt;").replace("\"", " &quot; ");
	}
	
	/**
	 * Reduces each value row to a one-column array holding column 1, the display text, and records
	 * a default. Rows longer than four columns take their flag from index 4. Rows of exactly four
	 * columns take it from index 2. Shorter rows never set a default. The last flagged row wins.
	 * For example, {10, "High", "N", x, "Y"} makes "High" the default. A null values list leaves
	 * both values and default unset.
	 */
	public static CustomFieldDataVO getField(String fieldName, String fieldType, String keyNo, 
			String mandatory, ArrayList<Object[]> values, String value)
	{
		CustomFieldDataVO fieldVO = new CustomFieldDataVO();
		String defaultValue = null;
		fieldVO.setFieldName(fieldName);
		fieldVO.setFieldType(fieldType);
		fieldVO.setKeyNo(keyNo);
		fieldVO.setMandatory(mandatory);
		fieldVO.setDomainValue(value);
		if (values != null)
		{
			ArrayList<Object[]> modifiedArr = new ArrayList<Object[]>();
			Object[] objArray = null;
			Object[] newObjArray = null;
			for(int i=0; i<values.size(); i++)
			{
				objArray = values.get(i);
				newObjArray = new Object[1];
				newObjArray[0] = objArray[1];
				
				if (objArray.length > 4)
				{
					if (objArray[4] != null && "Y".equals(objArray[4].toString()))
					{
						defaultValue = objArray[1].toString();
					}
				}
				else if (objArray.length > 3)
				{
					if  (objArray[2] != null && "Y".equals(objArray[2].toString()))
					{
						defaultValue = objArray[1].toString();
					}
				}
				modifiedArr.add(newObjArray);
			}
			
			fieldVO.setValues(modifiedArr);
			fieldVO.setDefaultValue(defaultValue);
		}
		return fieldVO;		
	}
	
	/**
	 * Returns the field's domain value as stored. A missing entry or empty text throws a plain
	 * Exception saying "<label> is required." only when mandatory. Otherwise null or "" is
	 * returned unchanged.
	 */
	public static String getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory) throws Exception 
	{
		String value = null;
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldVOMap.get(key);
		if (customFieldDataVO != null)
			value = customFieldDataVO.getDomainValue();
			
		if (value == null || "".equals(value))
		{
			if (mandatory)
				throw new Exception(label + " is required.");
		}
		
		return value;
	}
	
	/**
	 * oldValue is used only when the key has no entry at all. An entry whose value is empty does
	 * not fall back to oldValue, and it still triggers the mandatory check.
	 */
	public static String getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory, String oldValue) throws Exception 
	{
		String value = null;
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldVOMap.get(key);
		if (customFieldDataVO != null)
			value = customFieldDataVO.getDomainValue();
		else
			value = oldValue;
			
		if (value == null || "".equals(value))
		{
			if (mandatory)
				throw new Exception(label + " is required.");
		}
		
		return value;
	}
	
	/**
	 * Reads the domain value, which may be null, and hands it to the string overload that holds
	 * all the lookup rules.
	 */
	public static Long getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory, Collection<Object[][]> masterData) throws Exception 
	{
		String value = null;
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldVOMap.get(key);
		if (customFieldDataVO != null)
			value = customFieldDataVO.getDomainValue();
		return StestUtilities.getValueFromField(value, label, mandatory, masterData);
	}
	
	/**
	 * Each row holds the id in column 0 and the text in column 1. The text is trimmed and compared
	 * case-sensitively with the untrimmed value, and the last match wins. Take rows {5, "Open",
	 * "Y"} and {6, "Closed", "N"}: "Closed" gives 6, null gives the default 5, and "X" raises
	 * ERR_APP_001 listing "Open, Closed". Default flags sit at index 4 for rows longer than four
	 * columns and at index 2 for rows of three or four.
	 */
	public static Long getValueFromField(String value, String label, boolean mandatory, Collection<Object[][]> masterData) throws Exception 
	{
		int i = 0;
		int size = 0;
		String allowedValuesStr = null;
		Object[] row = null;
		String defaultValue = null;
		Long valueId = null;
		if (masterData != null)
		{
			// The collection is copied into a list for indexed access, and each element is then
			// cast to an Object[] row, whatever its declared element type.
			ArrayList<Object[][]> masterDataList = new ArrayList<Object[][]>(masterData);
			size = masterData.size();
			for (i = 0; i < size; i++)
			{
				row = (Object[])masterDataList.get(i);
				
				if (row[1].toString().trim().equals(value))
				{				
					valueId = new Long(row[0].toString());				
				}
				if (row.length > 4)
				{
					if (row[4] != null && "Y".equals(row[4].toString()))
					{
						defaultValue = row[0].toString();
					}
				}
				else if (row.length > 2)
				{
					if (row[2] != null && "Y".equals(row[2].toString()))
					{
						defaultValue = row[0].toString();
					}
				}
				// Every row's text is gathered, in row order, into the allowed-values list that
				// the invalid-value message shows.
				if (allowedValuesStr == null)
					allowedValuesStr = row[1].toString();
				else
					allowedValuesStr = allowedValuesStr + ", " + row[1].toString();
			}
		}
		// An empty string counts as non-null, so "" with no matching row takes this error path
		// rather than the default or mandatory branch.
		if( valueId == null && value != null ) {
			String msg = ApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
			msg = String.format(msg, value, label, allowedValuesStr);
			// The message template is filled, in order, with the rejected value, the label and the
			// allowed list, and the error is raised with code ERR_APP_001.
			throwStestException(msg, "ERR_APP_001");
		}
		else if( valueId == null )
		{
			if (defaultValue != null)
				valueId = new Long(defaultValue);
			if (valueId == null && mandatory)
				throw new Exception("'" + label + "' is required.");
		}

		if( valueId == null && value != null )
		{
			throw new Exception("'" + value + "'  is not a valid for " + label + ".");
		}
		
		return valueId;
	}
	
	/**
	 * Reads the domain value and delegates to the DomainValueVO overload, which holds the matching
	 * rules.
	 */
	public static Long getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory, List masterData, boolean fromCportal) throws Exception 
	{
		String value = null;
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldVOMap.get(key);
		if (customFieldDataVO != null)
			value = customFieldDataVO.getDomainValue();
		return StestUtilities.getValueFromField(value, label, mandatory, masterData, fromCportal);
	}
	

	/**
	 * Matches on the same terms as the Object[] overload, but reads getDomainValue for the text
	 * and getId for the id. These rows carry no default flag, so a null value returns null, or
	 * throws "required" when mandatory.
	 */
	public static Long getValueFromField(String value, String label, boolean mandatory, List masterData, boolean fromCportal) throws Exception 
	{
		int i = 0;
		int size = 0;
		String allowedValuesStr = null;
		DomainValueVO row = null;
		String defaultValue = null;
		Long valueId = null;
		if (masterData != null)
		{
			ArrayList<DomainValueVO> masterDataList = new ArrayList<DomainValueVO>(masterData);
			size = masterData.size();
			for (i = 0; i < size; i++)
			{
				row = masterDataList.get(i);

				if (row.getDomainValue().toString().trim().equals(value))
				{				
					valueId = new Long(row.getId().toString());			
				}
				if (allowedValuesStr == null)
					allowedValuesStr = row.getDomainValue().toString();
				else
					allowedValuesStr = allowedValuesStr + ", " + row.getDomainValue().toString();
			}
		}
		if( valueId == null && value != null ) {
			String msg = ApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
			msg = String.format(msg, value, label, allowedValuesStr);
			throwStestException(msg, "ERR_APP_001");
		}
		else if( valueId == null )
		{
			if (defaultValue != null)
				valueId = new Long(defaultValue);
			if (valueId == null && mandatory)
				throw new Exception("'" + label + "' is required.");
		}

		if( valueId == null && value != null )
		{
			throw new Exception("'" + value + "'  is not a valid for " + label + ".");
		}
		
		return valueId;
	}
	
	/**
	 * Combines the oldValue fallback with the master-data lookup. An unmatched non-null value
	 * raises ERR_APP_001. A null result then fails only when mandatory, with the label unquoted in
	 * the message. No default flag is read here.
	 */
	public static Long getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory, 
			Collection<Object[][]> masterData, String oldValue) throws Exception 
	{
		String value = null;
		Long valueId = null;
		int i = 0;
		int size = 0;
		Object[] row = null;
		String allowedValuesStr = null;
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldVOMap.get(key);
		if (customFieldDataVO != null)
			value = customFieldDataVO.getDomainValue();
		else
			value = oldValue;
		if (masterData != null)
		{
			ArrayList<Object[][]> masterDataList = new ArrayList<Object[][]>(masterData);
			size = masterData.size();
			for (i = 0; i < size; i++)
			{
				row = (Object[])masterDataList.get(i);
				
				if (row[1].toString().trim().equals(value))
				{				
					valueId = new Long(row[0].toString());				
				}
				
				if (allowedValuesStr == null)
					allowedValuesStr = row[1].toString();
				else
					allowedValuesStr = allowedValuesStr + ", " + row[1].toString();
			}
		}
		
		if (valueId == null && value != null)
		{
			String msg = ApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
    		msg = String.format(msg, value, label, allowedValuesStr);
    		throwStestException(msg, "ERR_APP_001");
		}
		if (valueId == null && mandatory)
			throw new Exception(label + " is required.");
		
		return valueId;
	}
	
	/**
	 * Same rules as the Object[] overload with oldValue, but each row is a List read with get(0)
	 * for the id and get(1) for the text. Each row is logged at debug level before it is cast.
	 */
	public static Long getValueFromFieldList(Map customFieldVOMap, String key, String label, boolean mandatory, 
			List masterData, String oldValue) throws Exception 
	{
		String value = null;
		Long valueId = null;
		int i = 0;
		int size = 0;
		List row = null;
		String allowedValuesStr = null;
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldVOMap.get(key);
		if (customFieldDataVO != null)
			value = customFieldDataVO.getDomainValue();
		else
			value = oldValue;
		if (masterData != null)
		{
			size = masterData.size();
			for (i = 0; i < size; i++)
			{
				LOGGER.debug(masterData.get(i));
				row = (List)masterData.get(i);
				
				if (row.get(1).toString().trim().equals(value))
				{				
					valueId = new Long(row.get(0).toString());				
				}
				
				if (allowedValuesStr == null)
					allowedValuesStr = row.get(1).toString();
				else
					allowedValuesStr = allowedValuesStr + ", " + row.get(1).toString();
			}
		}
		
		if (valueId == null && value != null)
		{
			String msg = ApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
    		msg = String.format(msg, value, label, allowedValuesStr);
    		throwStestException(msg, "ERR_APP_001");
		}
		if (valueId == null && mandatory)
			throw new Exception(label + " is required.");
		
		return valueId;
	}
	
	/**
	 * Changes and returns the same VO it was given. Unlike getField, it always reads the default
	 * flag from index 2, so every row needs at least three columns. If there are no values, the VO
	 * is returned untouched.
	 */
	public static CustomFieldDataVO getModifiedCustomField(CustomFieldDataVO fieldVO) 
	{
		String defaultValue = null;
		ArrayList<Object[]> values = fieldVO.getValues();
		if (values != null)
		{
			ArrayList<Object[]> modifiedArr = new ArrayList<Object[]>();
			Object[] objArray = null;
			Object[] newObjArray = null;
			for(int i=0; i<values.size(); i++)
			{
				objArray = values.get(i);
				newObjArray = new Object[1];
				newObjArray[0] = objArray[1];
				if  (objArray[2] != null && "Y".equals(objArray[2].toString()))
				{
					defaultValue = objArray[1].toString();
				}
				modifiedArr.add(newObjArray);
			}
			
			fieldVO.setValues(modifiedArr);
			fieldVO.setDefaultValue(defaultValue);
		}
		return fieldVO;		
	}
	
	/**
	 * All subsets draw from one iterator, so each element lands in exactly one subset. The set
	 * count is size/eachSubSetCount + 1: 7 elements at 3 per set give sizes 3, 3 and 1, while 6
	 * elements give 3, 3 and 0. An empty input gives one empty set, and a count of zero throws
	 * ArithmeticException at the division.
	 */
	public static List<HashSet> splitHashSet(HashSet hashSet, int eachSubSetCount)
	{
		ArrayList<HashSet> list = new ArrayList<HashSet>();

	    Iterator it = hashSet.iterator();

	    int noOfSets = hashSet.size()/eachSubSetCount + 1;

	    for(int i = 0; i < noOfSets; i++)
	    {
	        HashSet s = new HashSet(eachSubSetCount);

	        list.add(s);

	        for(int j = 0; j < eachSubSetCount; j++)
	        {
	            if(it.hasNext())
	            {
	                s.add(it.next());
	            }
	            else
	            {
	                break;
	            }
	        }
	    }

	    return list;
	}
	
	/**
	 * The root folder comes from the "tenant.root.folder" configuration key and is joined to the
	 * relative path with no separator added. The two parts must already meet with exactly one
	 * slash.
	 */
	public static String getAttachmentPath(Session session, String relativeAttachmentPath)
	{
		String rootFolderPath = ConfigPropertiesFactory.findBySystemKey(session, "tenant.root.folder");
		String pathToReturn = rootFolderPath+relativeAttachmentPath;
		LOGGER.debug("StestUtilities :: rootFolderPath" +rootFolderPath);
        return pathToReturn; 
	}
	
	/**
	 * Plain concatenation for callers that already hold the root folder, with the same separator
	 * rule as the session overload.
	 */
	public static String getAttachmentPath(String rootFolderPath, String relativeAttachmentPath)
	{
		String pathToReturn = rootFolderPath+relativeAttachmentPath;
        return pathToReturn; 
	}
	
	// Validation to avoid rendering a file outside of the intended path.
	public static String checkIfValidPath(String path) throws StestException
	{
		if(path != null)
		{
			// Rejects any path containing "../", "..\", a closing ".." or "*"; an absolute path
			// still passes, and null is returned unchanged.
			final Pattern pattern = Pattern.compile("([.][.]([/\\\\]|$))|([*])");
	        final Matcher matcher = pattern.matcher(path);
	        // find() looks for the pattern anywhere in the path, so "docs/../x" is rejected.
	        // "docs/..x" passes, because its dots are followed by neither a separator nor the end.
	        if (matcher.find()) 
	        {
	        	LOGGER.error("Path cannot contain ../ or * : " + path);
	        	throw new StestException("FolderPath is invalid");
	        }
		}
        return path;
	}
	
	/**
	 * Any failure in the lookup is logged with its stack trace and rethrown wrapped in
	 * StestSystemException, so the method declares no checked exception.
	 */
	public static String getPropertyValue(Session session, String propertyKey)
	{
		try
		{
			String propertyValue = ConfigPropertiesFactory.findBySystemKey(session, propertyKey);
			return propertyValue;
		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	/**
	 * Unlike the list parsers, blank tokens are not skipped: "1,,2" throws
	 * IllegalArgumentException. String.split drops trailing empty tokens, so "1,2," gives an array
	 * of length 2. A null or empty string returns null.
	 */
	public static Long[] convertToLong(String csv)
	{
		Long[] ids = null;

		if(csv != null && !"".equals(csv))
		{
			String[] tokens = csv.split(",");
			ids = new Long[tokens.length];
			for (int i = 0, length=tokens.length; i < length; i++) 
			{
				try
				{
					ids[i]=new Long(tokens[i].trim());
				}
				catch(NumberFormatException nf)
				{
					throw new IllegalArgumentException("'id' must be a valid number");
				}
			}
		}
			
		return ids;
	}
	
	/**
	 * Copies schema, global flag, id, name and tenant id from the base tenant into a new workflow
	 * TenantVO. The argument must be non-null.
	 */
	public static TenantVO convertToWorkflowTenantVO(com.tcs.stest.base.vo.TenantVO tenantVO)
	{
		TenantVO workflowTenantVO = new TenantVO();
		
		workflowTenantVO.setSchema(tenantVO.getSchema());
		workflowTenantVO.setGlobal(tenantVO.isGlobal());
		workflowTenantVO.setId(tenantVO.getId());
		workflowTenantVO.setName(tenantVO.getName());
		workflowTenantVO.setTenantId(tenantVO.getTenantId());
		
		return workflowTenantVO;
	}
	
	/**
	 * True for exactly four workflow item types. Any other value, including null, gives false,
	 * because equals is called on the literals.
	 */
	public static boolean isMultipleItemReview(String itemType)
	{
		boolean multipleItemReview = "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER".equals(itemType) 
				|| "WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST".equals(itemType) 
				|| "WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(itemType)
				|| "WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(itemType);
		return multipleItemReview;
	}


	/**
	 * Throws IllegalStateException instead of returning null, so callers can use the result
	 * without a null check.
	 */
	public static AppUser getAppUser(Session session, String userId) 
	{
		AppUser appUser = AppUserFactory.findByUserId(session, userId);
		
		if( appUser == null )
		{
			throw new IllegalStateException("No AppUser found for userId: " + userId);
		}
		
		return appUser;
	}
	
	/**
	 * Compares case-insensitively and returns one of seven constant maps. Note that
	 * "AUTOMATION_PROFILE" selects the test automation map. An unknown id returns null, and a null
	 * id throws NullPointerException because equalsIgnoreCase is called on it.
	 */
	public static Map getProfileModulesMap(String profileTypeDomainId)
	{
		if (profileTypeDomainId.equalsIgnoreCase("TEST_MANAGER_PROFILE"))
		{
			return ProfileConstants.TEST_MANAGER_PROFILE_MODULE_MAP;
		}
		else if (profileTypeDomainId.equalsIgnoreCase("SCRUM_MANAGER_PROFILE"))
		{
			return ProfileConstants.SCRUM_MANAGER_PROFILE_MODULE_MAP;
		}
		else if (profileTypeDomainId.equalsIgnoreCase("AUTOMATION_PROFILE"))
		{
			return ProfileConstants.TEST_AUTOMATION_PROFILE_MODULE_MAP;
		}
		else if (profileTypeDomainId.equalsIgnoreCase("DEPLOY_AUTOMATION_PROFILE"))
		{
			return ProfileConstants.DEPLOYMENT_AUTOMATION_PROFILE_MODULE_MAP;
		}
		else if (profileTypeDomainId.equalsIgnoreCase("TRADITIONAL_ALM_PROFILE"))
		{
			return ProfileConstants.TRADITIONAL_ALM_PROFILE_MODULE_MAP;
		}
		else if (profileTypeDomainId.equalsIgnoreCase("AGILE_ALM_PROFILE"))
		{
			return ProfileConstants.AGILE_ALM_PROFILE_MODULE_MAP;
		}
		else if (profileTypeDomainId.equalsIgnoreCase("PORTFOLIO_PROFILE"))
		{
			return ProfileConstants.PORTFOLIO_PROFILE_MODULE_MAP;
		}
		return null;
	}	
	
	/**
	 * A null profile map gives false. Otherwise the flag's toString is parsed with Boolean, so
	 * only "true", ignoring case, counts. A missing key throws NullPointerException at toString.
	 */
	public static boolean isDefectModuleAvailable(Session session, Long projectId) 
	{
		Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, projectId);
		
		return profilesMap != null ? (new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS")
			    .toString()).booleanValue()) : false;
	}
	
	/**
	 * Same rule as the defects check, applied to PROFILE_MODULE_TESTS.
	 */
	public static boolean isTestsModuleAvailable(Session session, Long projectId) 
	{
		Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, projectId);
		
		return profilesMap != null ? (new Boolean(profilesMap.get("PROFILE_MODULE_TESTS")
			    .toString()).booleanValue()) : false;
	}
	
	/**
	 * Same rule as the defects check, applied to PROFILE_MODULE_DOCUMENTS.
	 */
	public static boolean isDocumentsModuleAvailable(Session session, Long projectId) 
	{
		Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, projectId);
		
		return profilesMap != null ? (new Boolean(profilesMap.get("PROFILE_MODULE_DOCUMENTS")
			    .toString()).booleanValue()) : false;
	}
	
	/**
	 * Same rule as the defects check, applied to PROFILE_MODULE_REQUIREMENTS.
	 */
	public static boolean isRequirementsModuleAvailable(Session session, Long projectId) 
	{
		Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, projectId);
		
		return profilesMap != null ? (new Boolean(profilesMap.get("PROFILE_MODULE_REQUIREMENTS")
			    .toString()).booleanValue()) : false;
	}
	
	/**
	 * Results come back through the array. Slot 0 maps entity type to custom field key number to
	 * group pk to attribute values. Slot 1 maps user id to group pk to a membership flag. Slot 2
	 * maps group pk to group name. Each query row holds entity type, key number, attribute value,
	 * group pk and group name, followed by one flag per non-empty user. Those flags are read in
	 * usersSet order, which the LinkedHashSet keeps fixed.
	 */
	public static void getGroupFilterDetails(Session session, LinkedHashSet<String> usersSet, Long projectPk, 
			String entityTypeDomainIdParam, HashMap[] groupFilterDetails)
	{
		if(groupFilterDetails == null || groupFilterDetails.length != 3)
		{
			new IllegalArgumentException("groupFilterDetails must be passed as a reference of a 3 length array.");
		}
		
		LOGGER.debug(":@usersSet : "+usersSet+"   :@projectPk : "+projectPk+"   :@entityTypeDomainIdParam : "+entityTypeDomainIdParam);
		
		List groupFilterDetailsList = UserCustFieldMapFactory.getGroupFilterDetails (session, usersSet, projectPk, entityTypeDomainIdParam);
		
		HashMap<String, HashMap<String, HashMap<Long, ArrayList<AttributeValueVO>>>> entityTypeDomainIdToGroupFilterDetails = 
			new HashMap<String, HashMap<String, HashMap<Long, ArrayList<AttributeValueVO>>>>();
		
		// Sized by the user count, since there is at most one inner map per user id.
		HashMap<String, HashMap<Long, Boolean>> userIdTogroupPkToUserExistencyMap = new HashMap<String, HashMap<Long, Boolean>> ((usersSet != null ? usersSet.size() : 0));
		HashMap<Long, String> groupPkToGroupNameMap = new HashMap<Long, String>();
		
		if(groupFilterDetailsList != null && !groupFilterDetailsList.isEmpty())
		{
			Object[] row = null;
			int counter = 0;
			String entityTypeDomainId = null;
			String customFieldKeyNo = null;
			String attributeValue = null;
			Long groupPk = null;
			String groupName = null;
			HashMap<String, HashMap<Long, ArrayList<AttributeValueVO>>> keyNoToGroupAndValueMap = null;
			HashMap<Long, ArrayList<AttributeValueVO>> groupPkToValueListMap = null;
			ArrayList<AttributeValueVO> attributeValues = null;
			AttributeValueVO attributeValueVO = null;
			String userId = null;
			Boolean isUserInGroup = null;
			HashMap<Long, Boolean> groupPkToUserExistencyMap = null;
			Iterator<String> usersIterator = null;
			
			for (Iterator iterator = groupFilterDetailsList.iterator(); iterator.hasNext();) 
			{
				// The column cursor restarts at 0 for each row. The five fixed columns come first,
				// and the user flags continue from the same cursor.
				counter = 0;
				row = (Object[]) iterator.next();
				entityTypeDomainId = row[counter++].toString();
				customFieldKeyNo = row[counter++].toString();
				attributeValue = row[counter++].toString();
				groupPk = new Long(row[counter++].toString());
				groupName = row[counter++].toString();
				
				// Each nesting level is fetched or created and stored before descending, so later
				// rows with the same keys add to the existing lists.
				keyNoToGroupAndValueMap = entityTypeDomainIdToGroupFilterDetails.get(entityTypeDomainId);
				
				if(keyNoToGroupAndValueMap == null)
				{
					keyNoToGroupAndValueMap = new HashMap<String, HashMap<Long,ArrayList<AttributeValueVO>>>();
					entityTypeDomainIdToGroupFilterDetails.put(entityTypeDomainId, keyNoToGroupAndValueMap);
				}
				
				groupPkToValueListMap = keyNoToGroupAndValueMap.get(customFieldKeyNo);
				
				if(groupPkToValueListMap == null)
				{
					groupPkToValueListMap = new HashMap<Long, ArrayList<AttributeValueVO>>();
					keyNoToGroupAndValueMap.put(customFieldKeyNo, groupPkToValueListMap);
				}
				
				attributeValues = groupPkToValueListMap.get(groupPk);
				
				if(attributeValues == null)
				{
					attributeValues = new ArrayList<AttributeValueVO>();
					groupPkToValueListMap.put(groupPk, attributeValues);
				}
				
				// The raw attribute text serves as both id and value of the VO.
				attributeValueVO = new AttributeValueVO();
				attributeValueVO.setId(attributeValue);
				attributeValueVO.setValue(attributeValue);
				
				attributeValues.add(attributeValueVO);
				
				// The first name seen for a group pk is kept, and later rows do not overwrite it.
				if(groupPkToGroupNameMap.get(groupPk) == null)
				{
					groupPkToGroupNameMap.put(groupPk, groupName);
				}
				
				if(usersSet != null && !usersSet.isEmpty())
				{
					usersIterator = usersSet.iterator();
					while(usersIterator.hasNext())
					{
						// Null or empty user ids are skipped without advancing the cursor, so flag
						// columns are consumed only for non-empty ids.
						if( (userId = usersIterator.next()) != null && !userId.isEmpty())
						{
							groupPkToUserExistencyMap = userIdTogroupPkToUserExistencyMap.get(userId);
							
							if(groupPkToUserExistencyMap == null)
							{
								groupPkToUserExistencyMap = new HashMap<Long, Boolean> ();
								userIdTogroupPkToUserExistencyMap.put(userId, groupPkToUserExistencyMap);
							}
							
							// Boolean(String) is true only for "true", ignoring case. Any other
							// text becomes false.
							isUserInGroup = new Boolean(row[counter++].toString());
							
							// The first flag for each user and group pair is kept, so further rows
							// for that group with other attribute values leave it unchanged.
							if(groupPkToUserExistencyMap.get(groupPk) == null)
							{
								groupPkToUserExistencyMap.put(groupPk, isUserInGroup);
							}
						}
					}
				}
			}
		}
		
		// The three maps are assigned even when the query returned no rows, so callers receive
		// empty maps rather than nulls.
		if(groupFilterDetails != null)
		{
			groupFilterDetails[0] = entityTypeDomainIdToGroupFilterDetails;
			groupFilterDetails[1] = userIdTogroupPkToUserExistencyMap;
			groupFilterDetails[2] = groupPkToGroupNameMap;
		}
	}
	
	public static void throwErrorIfNull(Object obj, String objName)
	{
		if(obj == null)
		{
			throw new IllegalArgumentException("'"+objName+"' must not be null");
		}
	}
	
	/**
	 * Array overload. An empty array passes, and only a null reference fails.
	 */
	public static void throwErrorIfNull(Object[] obj, String objName)
	{
		if(obj == null)
		{
			throw new IllegalArgumentException("'"+objName+"' must not be null");
		}
	}
	
	/**
	 * Always throws, attaching errorCode to the StestException, and never returns normally.
	 */
	public static void throwStestException(String message, String errorCode) throws StestException
	{
		StestException st = new StestException(message);
		st.setErrorCode(errorCode);
		throw st;
	}
	
	/**
	 * Most types map to labels from ApplicationProperties. Phase, Sprint and Artifact group use
	 * fixed text, and the two document types are returned as given. Any other value, including
	 * null, throws IllegalArgumentException.
	 */
	public static String getEntityTypeLabel(String entityType)
	{
		String entityTypeLabel = null;
		if("ENTITY_TYPE_REQUIREMENT".equals(entityType))
		{
			entityTypeLabel = ApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;
		}
		else if("ENTITY_TYPE_TESTCASE".equals(entityType))
		{
			entityTypeLabel = ApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
		}
		else if("ENTITY_TYPE_TESTCASE_FOLDER".equals(entityType))
		{
			entityTypeLabel = ApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE_FOLDER;
		}
		else if("ENTITY_TYPE_REQUIREMENT_FOLDER".equals(entityType))
		{
			entityTypeLabel = ApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER;
		}
		else if("ENTITY_TYPE_RELEASE".equals(entityType))
		{
			entityTypeLabel = ApplicationProperties.ENTITY_TYPE_LABEL_RELEASE;
		}
		else if("ENTITY_TYPE_PHASE".equals(entityType))
		{
			entityTypeLabel = "Phase";
		}
		else if("ENTITY_TYPE_SPRINT".equals(entityType))
		{
			entityTypeLabel = "Sprint";
		}
		else if("ENTITY_TYPE_ACTIVITY".equals(entityType))
		{
			entityTypeLabel = ApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY;
		}
		else if("ENTITY_TYPE_TESTSET".equals(entityType))
		{
			entityTypeLabel = ApplicationProperties.ENTITY_TYPE_LABEL_TEST_SET;
		}
		else if("ENTITY_TYPE_ARTIFACTGROUP".equals(entityType))
		{
			entityTypeLabel = "Artifact group";
		}
		else if("Document".equals(entityType)  || "Document Folder".equals(entityType))
		{
			entityTypeLabel = entityType;
		}
		else
		{
			throw new IllegalArgumentException("'entityType' must be either 'ENTITY_TYPE_REQUIREMENT' or 'ENTITY_TYPE_TESTCASE' or "
					+ "'ENTITY_TYPE_TESTCASE_FOLDER' or 'ENTITY_TYPE_REQUIREMENT_FOLDER' or 'ENTITY_TYPE_RELEASE' or "
					+ "'ENTITY_TYPE_PHASE' or 'ENTITY_TYPE_SPRINT' or 'ENTITY_TYPE_ACTIVITY' "
					+ "or 'ENTITY_TYPE_TESTSET' "
					+ "or 'ENTITY_TYPE_ARTIFACTGROUP' "
					+ "or 'Document' "
					+ "or 'Document Folder");
		}
		return entityTypeLabel;
	}
	
	
	/**
	 * Appends each argument in order. A null element is appended as the text "null" by
	 * StringBuffer.append.
	 */
	public static String stringConcat(String... strings)
	{
		StringBuffer strBuf = new StringBuffer();
		
		for (String s : strings) 
		{
			strBuf.append(s);
		}
		return strBuf.toString();
	}
	/**
	 * PROFILE_MODULE_BACKLOG is parsed as in the other module checks. If the map exists but lacks
	 * the key, toString throws NullPointerException.
	 */
	public static boolean isFromBacklogModule(Session session, Long projectId)
	{
		Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, projectId);
		
		// As in the other module checks, a missing map gives false.
		if(profilesMap != null && (new Boolean(profilesMap.get("PROFILE_MODULE_BACKLOG")
			    .toString())).booleanValue())
		{
			return true;
		}
		return false;
	}

	/**
	 * Looks up the configured system user id and throws IllegalStateException, naming that id,
	 * when no user matches.
	 */
	public static AppUser getSystemUser(Session session)
	{
		String userId = ApplicationProperties.SYSTEM_USER_ID;
		
		AppUser appUser = AppUserFactory.findByUserId(session, userId);
		
		if( appUser == null )
		{
			throw new IllegalStateException("System user not found. UserId: " + userId);
		}
		
		return appUser;
	}
}
