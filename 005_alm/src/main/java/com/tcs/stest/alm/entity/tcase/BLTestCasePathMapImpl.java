/*
 * Concrete BLTestCasePathMap the Factory creates; adds only a serialVersionUID.
 */
package com.tcs.stest.alm.entity.tcase;

public class BLTestCasePathMapImpl extends BLTestCasePathMap  {

	private static final long serialVersionUID = 295218110237202134L;

}
