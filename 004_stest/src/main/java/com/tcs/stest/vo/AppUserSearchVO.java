/*
 * Serializable holder that pairs a user name with a QueryVO, with constructors and a copy method
 * that transfer both fields.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class AppUserSearchVO implements Serializable {
	
	private static final long serialVersionUID = 2504619624526865746L;
	
	private String userName;
	private QueryVO queryVO = null;

	public AppUserSearchVO() {

	}

	public AppUserSearchVO(QueryVO queryVO) {
		
		this.queryVO = queryVO;
	}

	public AppUserSearchVO(String userName, QueryVO queryVO) {
		
		this.userName = userName;
		this.queryVO = queryVO;
	}

	/**
	 * Shallow copy: the new bean shares the same QueryVO instance, and a null argument throws
	 * NullPointerException.
	 */
	public AppUserSearchVO(AppUserSearchVO otherBean) {
		
		this(otherBean.getUserName(), otherBean.getQueryVO());
	}

	public void copy(AppUserSearchVO otherBean) {
		
		// A null source leaves this bean unchanged.
		if (otherBean != null) {
			this.setUserName(otherBean.getUserName());
			this.setQueryVO(otherBean.getQueryVO());

		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public QueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(QueryVO queryVO) {
		this.queryVO = queryVO;
	}
	
	
}
