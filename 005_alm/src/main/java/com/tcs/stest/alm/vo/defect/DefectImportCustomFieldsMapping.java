package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;

/**
 * Custom field columns of a defect import.
 */
public class DefectImportCustomFieldsMapping implements Serializable {

	/**
	 * No fields are declared. Fixing the UID lets fields be added later without breaking
	 * deserialization of older instances.
	 */
	private static final long serialVersionUID = 861913933869419091L;
}
