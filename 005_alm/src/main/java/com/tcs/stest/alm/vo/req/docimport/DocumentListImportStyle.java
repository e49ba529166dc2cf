package com.tcs.stest.alm.vo.req.docimport;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Chooses how list items in a document become item names: from the text, from the numbering, or
 * from both.
 */
public enum DocumentListImportStyle {

	/**
	 * The string value equals the name for every constant, so either lookup method works with the
	 * same input.
	 */
	TEXT_AS_ITEM_NAME("TEXT_AS_ITEM_NAME"),

	NUMBERING_AS_ITEM_NAME("NUMBERING_AS_ITEM_NAME"),
	
	NUMBERING_AND_TEXT_AS_ITEM_NAME ("NUMBERING_AND_TEXT_AS_ITEM_NAME");
	
    private static final long serialVersionUID = 6303404702690930037L;
    // The enumeration value
	private String enumValue = null;

	// constructor - note that it is private!
	private DocumentListImportStyle(String value) {
		this.enumValue = value;
	}

	/**
	 * Get enum by string value. This method provides the same functionality as
	 * DocumentListImportStyle.valueOf(String).
	 * 
	 * @param value
	 *            the string value.
	 * 
	 * @return DocumentListImportStyle object holding passed string
	 */
	public static DocumentListImportStyle fromString(String value) {
		// Exact constant name required. An unknown name gives IllegalArgumentException and null
		// gives NullPointerException.
		return valueOf(value);
	}

	/**
	 * Return the enum of passed string value.
	 * 
	 * @param value
	 *            the string value to match on
	 * 
	 * @return DocumentListImportStyle return the type
	 */
	public static DocumentListImportStyle fromValue(String value) {
		for (DocumentListImportStyle enumName : DocumentListImportStyle
				.values()) {
			// A null argument matches no constant and ends in IllegalArgumentException rather than
			// NullPointerException.
			if (enumName.getValue().equals(value)) {
				return enumName;
			}
		}
		throw new IllegalArgumentException("DocumentListImportStyle.fromValue(" + value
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
	 * Builds a fresh list of constant names, in declaration order, each time it is called.
	 */
	public static Collection<String> literals() {
		Collection<String> literals = new ArrayList<String>(
				DocumentListImportStyle.values().length);
		for (int i = 0; i < DocumentListImportStyle.values().length; i++) {
			literals.add((DocumentListImportStyle.values()[i]).name());
		}
		return (literals);
	}

}
