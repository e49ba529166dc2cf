package com.tcs.stest.alm.vo.req.docimport;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Chooses how tables in a document are imported: kept inside the description, or turned into a
 * requirement per table or per row.
 */
public enum DocumentTableImportStyle {
    
    /**
     * Each constant's string value equals its name, so fromString and fromValue resolve the same
     * input.
     */
    DESCRIPTION_INCLUDES_TABLES("DESCRIPTION_INCLUDES_TABLES"),

	REQUIREMENT_AS_TABLE("REQUIREMENT_AS_TABLE"),
	
	
	REQUIREMENT_AS_TABLE_ROW("REQUIREMENT_AS_TABLE_ROW");
	
    private static final long serialVersionUID = 1404458637390636395L;
    // The enumeration value
	private String enumValue = null;

	// constructor - note that it is private!
	private DocumentTableImportStyle(String value) {
		this.enumValue = value;
	}

	/**
	 * Get enum by string value. This method provides the same functionality as
	 * DocumentTableImportStyle.valueOf(String).
	 * 
	 * @param value
	 *            the string value.
	 * 
	 * @return DocumentTableImportStyle object holding passed string
	 */
	public static DocumentTableImportStyle fromString(String value) {
		// Unknown names throw IllegalArgumentException and null throws NullPointerException.
		return valueOf(value);
	}

	/**
	 * Return the enum of passed string value.
	 * 
	 * @param value
	 *            the string value to match on
	 * 
	 * @return DocumentTableImportStyle return the type
	 */
	public static DocumentTableImportStyle fromValue(String value) {
		for (DocumentTableImportStyle enumName : DocumentTableImportStyle
				.values()) {
			// A null value fails this comparison quietly and leads to IllegalArgumentException
			// after the loop.
			if (enumName.getValue().equals(value)) {
				return enumName;
			}
		}
		throw new IllegalArgumentException("DocumentTableImportStyle.fromValue(" + value
				+ ')');
	}

	/**
	 * Get the enum string value.
	 * 
	 * @return String the string value
	 */
	public String getValue() {
		return enumValue;
	}

	/**
	 * Returns a new, changeable list of constant names, in declaration order.
	 */
	public static Collection<String> literals() {
		Collection<String> literals = new ArrayList<String>(
				DocumentTableImportStyle.values().length);
		for (int i = 0; i < DocumentTableImportStyle.values().length; i++) {
			literals.add((DocumentTableImportStyle.values()[i]).name());
		}
		return (literals);
	}

}
