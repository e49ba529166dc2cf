package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Represents the gui test case.</div>
 * 
 * </p>
 */
public class TestCaseImpl extends com.tcs.stest.alm.entity.tcase.TestCase {

	/**
	 * This matches the parent's serialVersionUID; TestCase.Factory always returns this class.
	 */
	private static final long serialVersionUID = -3879349060680082739L;

	/**
	 * This is the default constructor of TestCaseImpl.
	 */
	public TestCaseImpl() {

	}

}
