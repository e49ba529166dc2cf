package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * Custom field columns of the test steps in a test case import.
 */
public class TestStepImportCustomFieldsMapping implements Serializable {

	/**
	 * Declares no fields, so an instance carries no column data.
	 */
	private static final long serialVersionUID = 4287968958761261113L;
}
