package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Represents the test case baseline.</div>
 * 
 * </p>
 */
public class TestCaseBaselineImpl extends com.tcs.stest.alm.entity.tcase.TestCaseBaseline {

	/**
	 * This matches the parent's serialVersionUID.
	 */
	private static final long serialVersionUID = -2219503115324268550L;

	/**
	 * This is the default constructor of TestCaseBaselineImpl.
	 */
	public TestCaseBaselineImpl() {

	}

}
