/*
 * Holds the input for a bulk update of test case versions: an array of version ids, a folder id,
 * and two nested value objects, one for the changes and one for the query. All four fields start
 * null and are filled either by the four-argument constructor or by setters. The copy constructor
 * and copy assign references only, so the array and the nested objects end up shared between the
 * two beans, and a change made through one is seen through the other.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

public class TestCaseBulkUpdateVO implements Serializable {
	

    private static final long serialVersionUID = 1901198053992225356L;
	
	private Long[] tcaseVersionIds;
	private Long folderId;
	private TestCaseCrudVO tcaseCrudVO;
	private TestCaseQueryVO tcaseQueryVO;
	
	public TestCaseBulkUpdateVO() {
		tcaseVersionIds = null;
		folderId = null;
		tcaseCrudVO = null;
		tcaseQueryVO = null;
	}

	public TestCaseBulkUpdateVO(Long[] tcaseVersionIds, Long folderId,
			TestCaseCrudVO tcaseCrudVO, TestCaseQueryVO tcaseQueryVO) {
		super();
		this.tcaseVersionIds = tcaseVersionIds;
		this.folderId = folderId;
		this.tcaseCrudVO = tcaseCrudVO;
		this.tcaseQueryVO = tcaseQueryVO;
	}

	/**
	 * Reads every field from otherBean without a null check, so a null argument throws
	 * NullPointerException.
	 */
	public TestCaseBulkUpdateVO(TestCaseBulkUpdateVO otherBean) {
		this(otherBean.getTcaseVersionIds(), otherBean.getFolderId(),
				otherBean.getTcaseCrudVO(), otherBean.getTcaseQueryVO());
	}

	/**
	 * A null otherBean leaves this bean unchanged.
	 */
	public void copy(TestCaseBulkUpdateVO otherBean) {
		if (otherBean != null) {
			setTcaseVersionIds(otherBean.getTcaseVersionIds());
			setFolderId(otherBean.getFolderId());
			setTcaseCrudVO(otherBean.getTcaseCrudVO());
			setTcaseQueryVO(otherBean.getTcaseQueryVO());
		}
	}
	
	public Long[] getTcaseVersionIds() {
		return tcaseVersionIds;
	}

	public void setTcaseVersionIds(Long[] tcaseVersionIds) {
		this.tcaseVersionIds = tcaseVersionIds;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public TestCaseCrudVO getTcaseCrudVO() {
		return tcaseCrudVO;
	}

	public void setTcaseCrudVO(TestCaseCrudVO tcaseCrudVO) {
		this.tcaseCrudVO = tcaseCrudVO;
	}

	public TestCaseQueryVO getTcaseQueryVO() {
		return tcaseQueryVO;
	}

	public void setTcaseQueryVO(TestCaseQueryVO tcaseQueryVO) {
		this.tcaseQueryVO = tcaseQueryVO;
	}

}
