package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * Custom field columns of a test case import.
 */
public class TestCaseImportCustomFieldsMapping implements Serializable {

	/**
	 * Declares no fields, so an instance carries no column data.
	 */
	private static final long serialVersionUID = -433062695244582454L;
}
