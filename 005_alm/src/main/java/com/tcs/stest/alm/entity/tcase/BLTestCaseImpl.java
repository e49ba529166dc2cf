/*
 * Concrete BLTestCase the Factory creates; adds only a serialVersionUID.
 */
package com.tcs.stest.alm.entity.tcase;

public class BLTestCaseImpl extends BLTestCase  {

	private static final long serialVersionUID = 961990677464536828L;

}
