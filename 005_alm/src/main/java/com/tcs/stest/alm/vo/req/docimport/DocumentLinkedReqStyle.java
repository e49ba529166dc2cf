package com.tcs.stest.alm.vo.req.docimport;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Chooses how linked requirements are read from a document: as table rows or as sub-headings.
 */
public enum DocumentLinkedReqStyle {

	/**
	 * Each constant's string value is the same as its name, so fromString and fromValue accept the
	 * same text.
	 */
	LINKED_REQ_AS_TABLE_ROW("LINKED_REQ_AS_TABLE_ROW"),

	LINKED_REQ_AS_SUB_HEADING("LINKED_REQ_AS_SUB_HEADING");

    private static final long serialVersionUID = 1755821973482533303L;
    // The enumeration value
	private String enumValue = null;

	// constructor - note that it is private!
	private DocumentLinkedReqStyle(String value) {
		this.enumValue = value;
	}

	/**
	 * Get enum by string value. This method provides the same functionality as
	 * DocumentLinkedReqStyle.valueOf(String).
	 * 
	 * @param value
	 *            the string value.
	 * 
	 * @return DocumentLinkedReqStyle object holding passed string
	 */
	public static DocumentLinkedReqStyle fromString(String value) {
		// Needs the exact constant name. Unknown text throws IllegalArgumentException and null
		// throws NullPointerException.
		return valueOf(value);
	}

	/**
	 * Return the enum of passed string value.
	 * 
	 * @param value
	 *            the string value to match on
	 * 
	 * @return DocumentLinkedReqStyle return the type
	 */
	public static DocumentLinkedReqStyle fromValue(String value) {
		// This is a linear scan over the constants, which is fine for two values.
		for (DocumentLinkedReqStyle enumName : DocumentLinkedReqStyle
				.values()) {
			// equals is called on the stored value, so a null argument does not throw here. It
			// matches nothing and falls through to the exception.
			if (enumName.getValue().equals(value)) {
				return enumName;
			}
		}
		throw new IllegalArgumentException("DocumentLinkedReqStyle.fromValue("
				+ value + ')');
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
	 * Returns a new list on each call, in declaration order, so callers may change it freely.
	 */
	public static Collection<String> literals() {
		Collection<String> literals = new ArrayList<String>(
				DocumentLinkedReqStyle.values().length);
		for (int i = 0; i < DocumentLinkedReqStyle.values().length; i++) {
			literals.add((DocumentLinkedReqStyle.values()[i]).name());
		}
		return (literals);
	}

}
