/*
 * Holds one JMeter script content record: thread group JSON text, a transaction controller name, a
 * test case version key and a delete flag. Both copy paths carry all four values, sharing the
 * source's immutable references.
 */
package com.tcs.stest.alm.vo.tcase.jmeter;

import java.io.Serializable;

public class JmeterScriptContentVO implements Serializable {


	private static final long serialVersionUID = 6711018822961648898L;
	private String threadGroupJson;
	private String transactionControllerName;
	private Long testCaseVersionFK;
	private Boolean deleteFlag;

	/**
	 * Leaves deleteFlag null along with the rest, so code that unboxes getDeleteFlag() to a
	 * boolean throws NullPointerException until a flag is set.
	 */
	public JmeterScriptContentVO() {
		threadGroupJson = null;
		transactionControllerName = null;
		testCaseVersionFK = null;
		deleteFlag = null;
	}

	public JmeterScriptContentVO(String threadGroupJson, String transactionControllerName, Long testCaseVersionFK,
			Boolean deleteFlag) {
		this.threadGroupJson = threadGroupJson;
		this.transactionControllerName = transactionControllerName;
		this.testCaseVersionFK = testCaseVersionFK;
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Copies through the full constructor; a null argument throws NullPointerException, whereas
	 * copy() ignores null.
	 */
	public JmeterScriptContentVO(JmeterScriptContentVO copy) {
		this(copy.getThreadGroupJson(), copy.getTransactionControllerName(), copy.getTestCaseVersionFK(),
				copy.getDeleteFlag());
	}

	/**
	 * Overwrites all four fields in place, nulls included.
	 */
	public void copy(JmeterScriptContentVO copy) {
		if (copy != null) {
			setThreadGroupJson(copy.getThreadGroupJson());
			setTransactionControllerName(copy.getTransactionControllerName());
			setTestCaseVersionFK(copy.getTestCaseVersionFK());
			setDeleteFlag(copy.getDeleteFlag());

		}
	}

	public String getThreadGroupJson() {
		return threadGroupJson;
	}

	public void setThreadGroupJson(String threadGroupJson) {
		this.threadGroupJson = threadGroupJson;
	}

	public String getTransactionControllerName() {
		return transactionControllerName;
	}

	public void setTransactionControllerName(String transactionControllerName) {
		this.transactionControllerName = transactionControllerName;
	}

	public Long getTestCaseVersionFK() {
		return testCaseVersionFK;
	}

	public void setTestCaseVersionFK(Long testCaseVersionFK) {
		this.testCaseVersionFK = testCaseVersionFK;
	}

	public Boolean getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(Boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	

}
