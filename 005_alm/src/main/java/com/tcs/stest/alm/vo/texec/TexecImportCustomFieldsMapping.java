package com.tcs.stest.alm.vo.texec;

import java.io.Serializable;

/**
 * Custom field columns of a test execution import.
 */
public class TexecImportCustomFieldsMapping implements Serializable {

	/**
	 * Declares no fields, so an instance carries no column data.
	 */
	private static final long serialVersionUID = -2408983536946819300L;
}
