package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;

import java.io.Serializable;
import java.util.List;

/**
 * TestCaseListVO represents Test Cases list and total count of test cases.
 */
public class TestCaseListVO implements Serializable {

	/**
	 * Changing this value makes streams written with the current value unreadable by readObject
	 * for this class.
	 */
	private static final long serialVersionUID = -9057156989242196053L;

	/**
	 * std. no arg constructor needed for bean tools
	 */
	public TestCaseListVO() {
	}

	/**
	 * The list reference is stored as given, so later changes to the caller's list show through
	 * getTestCaseList. totalCount is boxed and may be null.
	 */
	public TestCaseListVO(List testCaseList, Integer totalCount) {
		this.testCaseList = testCaseList;
		this.totalCount = totalCount;
	}

	/**
	 * Copy constructor. It throws NullPointerException for a null otherBean, and the resulting
	 * bean shares the same list instance.
	 */
	public TestCaseListVO(TestCaseListVO otherBean) {
		this(otherBean.getTestCaseList(), otherBean.getTotalCount());
	}

	/**
	 * copy othrBean into current instance
	 * 
	 * @param otherBean
	 */
	public void copy(TestCaseListVO otherBean) {
		// A null source leaves this instance unchanged. Only the list and count are copied;
		// workflowDetails and the three id lists keep this instance's values.
		if (otherBean != null) {
			this.setTestCaseList(otherBean.getTestCaseList());
			this.setTotalCount(otherBean.getTotalCount());
		}
	}

	/**
	 * List of Test Cases
	 */
	private List testCaseList;

	/**
	 * Represents total number of test cases
	 */
	private Integer totalCount;

	private EntityWorkflowDetailsVO workflowDetails;

	/**
	 * Getter for test case list
	 * 
	 * @return the test case list
	 */
	public List getTestCaseList() {
		return testCaseList;
	}

	/**
	 * Setter for test case list
	 * 
	 * @param testCases
	 */
	public void setTestCaseList(List testCases) {
		this.testCaseList = testCases;
	}

	/**
	 * Getter for total count
	 * 
	 * @return the total count
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * Setter for total count
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}

	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}

	/**
	 * Not set by either constructor or by copy; filled only through their setters.
	 */
	private List testCaseVersionIds;
	private List filteredTestCaseVersionIds;
	private List testCaseIds;

	public List getTestCaseVersionIds() {
		return testCaseVersionIds;
	}

	public void setTestCaseVersionIds(List testCaseVersionIds) {
		this.testCaseVersionIds = testCaseVersionIds;
	}

	public List getFilteredTestCaseVersionIds() {
		return filteredTestCaseVersionIds;
	}

	public void setFilteredTestCaseVersionIds(List filteredTestCaseVersionIds) {
		this.filteredTestCaseVersionIds = filteredTestCaseVersionIds;
	}

	public List getTestCaseIds() {
		return testCaseIds;
	}

	public void setTestCaseIds(List testCaseIds) {
		this.testCaseIds = testCaseIds;
	}

}
