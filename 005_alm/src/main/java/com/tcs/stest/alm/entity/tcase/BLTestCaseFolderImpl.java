/*
 * Concrete BLTestCaseFolder the Factory creates; adds only a serialVersionUID.
 */
package com.tcs.stest.alm.entity.tcase;

public class BLTestCaseFolderImpl extends BLTestCaseFolder  {

	private static final long serialVersionUID = 9001674120241926415L;

}
