/*
 * Pairs two lists of compared tree items, one for the left side of a comparison and one for the
 * right. Both lists start null. The constructors and copy store the given list references, so the
 * lists are shared with the source rather than duplicated.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;

public class TestCaseComparisonResultVO implements Serializable {

	private static final long serialVersionUID = -4704014507064457758L;

	private List<TestCaseCompareItemVO> leftCompareItemList;
	private List<TestCaseCompareItemVO> rightCompareItemList;
	
	public TestCaseComparisonResultVO() {
		leftCompareItemList = null;
		rightCompareItemList = null;
	}

	public TestCaseComparisonResultVO(List<TestCaseCompareItemVO> leftCompareItemList,
										List<TestCaseCompareItemVO> rightCompareItemList) {
		super();
		this.leftCompareItemList = leftCompareItemList;
		this.rightCompareItemList = rightCompareItemList;
	}

	/**
	 * Dereferences otherBean directly, so null throws NullPointerException.
	 */
	public TestCaseComparisonResultVO(TestCaseComparisonResultVO otherBean) {
		this(otherBean.getLeftCompareItemList(), otherBean.getRightCompareItemList());
	}


	/**
	 * Ignores a null argument; otherwise it replaces both list references, even with null ones.
	 */
	public void copy(TestCaseComparisonResultVO otherBean) {
		if (otherBean != null) {
			setLeftCompareItemList(otherBean.getLeftCompareItemList());
			setRightCompareItemList(otherBean.getRightCompareItemList());
		}
	}
	
	public List<TestCaseCompareItemVO> getLeftCompareItemList() {
		return leftCompareItemList;
	}

	public void setLeftCompareItemList(List<TestCaseCompareItemVO> leftCompareItemList) {
		this.leftCompareItemList = leftCompareItemList;
	}

	public List<TestCaseCompareItemVO> getRightCompareItemList() {
		return rightCompareItemList;
	}

	public void setRightCompareItemList(List<TestCaseCompareItemVO> rightCompareItemList) {
		this.rightCompareItemList = rightCompareItemList;
	}	
	
}
