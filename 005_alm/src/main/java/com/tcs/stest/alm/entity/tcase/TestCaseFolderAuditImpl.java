package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Audit information for each test case folder is stored.
 * Whenever a value of test case folder property is modified an audit record is
 * created.</div>
 * 
 * </p>
 */
public class TestCaseFolderAuditImpl extends com.tcs.stest.alm.entity.tcase.TestCaseFolderAudit {

	/**
	 * This matches the parent's serialVersionUID.
	 */
	private static final long serialVersionUID = 9103882541746276789L;

	/**
	 * This is the default constructor of TestCaseFolderAuditImpl.
	 */
	public TestCaseFolderAuditImpl() {

	}

}
