package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Represents a test case folder. Test cases are grouped
 * together according to the folder. Each folder has one parent folder.</div>
 * 
 * </p>
 */
public class TestCaseFolderImpl extends com.tcs.stest.alm.entity.tcase.TestCaseFolder {

	/**
	 * This matches the parent's serialVersionUID.
	 */
	private static final long serialVersionUID = 1408307856398404252L;

	/**
	 * This is the default constructor of TestCaseFolderImpl.
	 */
	public TestCaseFolderImpl() {

	}

}
