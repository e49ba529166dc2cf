/*
 * Pairs a raw list of test configurations with a separate Integer totalCount. The two are set
 * independently, so totalCount need not equal the list's size. The copy constructor and copy()
 * share both references with otherBean.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;

public class TestConfigListVO implements Serializable {


	private static final long serialVersionUID = -9057156949242196053L;
	
	private List testConfigList;
	private Integer totalCount;
	
	public TestConfigListVO() {
	}
	
	public TestConfigListVO(List testConfigList, Integer totalCount) {
		this.testConfigList = testConfigList;
		this.totalCount = totalCount;
	}
	
	/**
	 * A null otherBean throws NullPointerException here, while copy() below ignores null.
	 */
	public TestConfigListVO(TestConfigListVO otherBean) {
		this(otherBean.getTestConfigList(), otherBean.getTotalCount());
	}

	public void copy(TestConfigListVO otherBean) {
		if (otherBean != null) {
			this.setTestConfigList(otherBean.getTestConfigList());
			this.setTotalCount(otherBean.getTotalCount());
		}
	}

	public List getTestConfigList() {
		return testConfigList;
	}

	public void setTestConfigList(List testConfigList) {
		this.testConfigList = testConfigList;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

}
