/*
 * Serializable holder for test run search criteria and results. A test-set/test-case map id and a
 * query object identify what to search for. The run id, test case, run detail, run list, inbox
 * flag, count and project id are filled only through their setters. Only the map id and query
 * object pass through the copy constructor and copy(), so a copy leaves the other seven fields
 * null. A copy also shares the caller's ALMQueryVO reference rather than getting a separate one.
 */
package com.tcs.stest.alm.vo.texec;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;

import java.io.Serializable;
import java.util.Collection;

public class TestRunSearchVO implements Serializable{
	
	private static final long serialVersionUID = 3473574198700015990L;
	private Long testSetTestCaseMapId;
	private ALMQueryVO queryVO;
	private Long runId;
	private TestCaseVO testCase;
	private TestRunVO testRunDetail;
	/**
	 * These three fields are package-private, so classes in com.tcs.stest.alm.vo.texec can read or
	 * write them directly without the accessors. The raw Collection accepts elements of any type.
	 */
	Collection testRunsList;
	Boolean inbox_flag;
	Long count;
	private Long projectId;
	
	
	/**
	 * Setting the map id to null here only repeats the field default; every other field also
	 * starts null.
	 */
	public TestRunSearchVO() {
		super();
		this.testSetTestCaseMapId = null;
	}
	public TestRunSearchVO(Long testSetTestCaseMapId) {
		super();
		this.testSetTestCaseMapId = testSetTestCaseMapId;
	}
	public TestRunSearchVO(Long testSetTestCaseMapId,
			ALMQueryVO queryVO) {
		super();
		this.testSetTestCaseMapId = testSetTestCaseMapId;
		this.queryVO = queryVO;
	}
	/**
	 * A null otherBean throws NullPointerException here, while copy() quietly ignores null. The
	 * query object is shared with otherBean, not duplicated.
	 */
	public TestRunSearchVO(TestRunSearchVO otherBean) {
		this (otherBean.getTestSetTestCaseMapId(),
				otherBean.getQueryVO());
	}
	
	/**
	 * Overwrites only the map id and query object, and leaves runId, testCase, projectId and the
	 * rest unchanged. A null argument does nothing.
	 */
	public void copy(TestRunSearchVO otherBean) {
		if (otherBean != null) {
			this.setTestSetTestCaseMapId(otherBean.getTestSetTestCaseMapId());
			this.setQueryVO(otherBean.getQueryVO());
		}
	}
	
	
	
	public Long getTestSetTestCaseMapId() {
		return testSetTestCaseMapId;
	}
	public void setTestSetTestCaseMapId(Long testSetTestCaseMapId) {
		this.testSetTestCaseMapId = testSetTestCaseMapId;
	}
	public ALMQueryVO getQueryVO() {
		return queryVO;
	}
	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}
	public Long getRunId() {
		return runId;
	}
	public void setRunId(Long runId) {
		this.runId = runId;
	}
	public TestCaseVO getTestCase() {
		return testCase;
	}
	public void setTestCase(TestCaseVO testCase) {
		this.testCase = testCase;
	}
	public TestRunVO getTestRunDetail() {
		return testRunDetail;
	}
	public void setTestRunDetail(TestRunVO testRunDetail) {
		this.testRunDetail = testRunDetail;
	}
	public Collection getTestRunsList() {
		return testRunsList;
	}
	public void setTestRunsList(Collection testRunsList) {
		this.testRunsList = testRunsList;
	}
	public Boolean getInbox_flag() {
		return inbox_flag;
	}
	public void setInbox_flag(Boolean inbox_flag) {
		this.inbox_flag = inbox_flag;
	}
	public Long getCount() {
		return count;
	}
	public void setCount(Long count) {
		this.count = count;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	
	
}
