/*
 * Serializable holder of four Strings: a suite name, a test case name, an action and a
 * configuration id.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * A test suite chosen for a test configuration import, and what to do with its configuration.
 */
public class TestSuiteConfigVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String testCaseName;
	/**
	 * The action is free text; nothing here limits it to known choices.
	 */
	private String action;
	/**
	 * The configuration id is kept as a String, so no parsing happens here.
	 */
	private String configId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}
}
