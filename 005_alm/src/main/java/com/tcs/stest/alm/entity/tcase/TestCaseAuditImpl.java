package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Audit information for each test case is stored. Whenever a
 * value of the test case property is modified an audit record is created.</div>
 * 
 * </p>
 */
public class TestCaseAuditImpl extends com.tcs.stest.alm.entity.tcase.TestCaseAudit {

	/**
	 * This matches the parent's serialVersionUID.
	 */
	private static final long serialVersionUID = 5198809657389918134L;

	/**
	 * This is the default constructor of TestCaseAuditImpl.
	 */
	public TestCaseAuditImpl() {

	}

}
