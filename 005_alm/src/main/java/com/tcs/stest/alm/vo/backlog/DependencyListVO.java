/*
 * Wraps a raw dependency list with a separate totalCount and a success flag. The constructors and
 * copy() handle only the list and the count, so success keeps its default false unless setSuccess
 * is called.
 */
package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.util.List;

public class DependencyListVO implements Serializable {

	private static final long serialVersionUID = 6550951427062160691L;
	private List dependencyList;
	private Integer totalCount;
	/**
	 * A primitive, so it starts false and cannot be null; no constructor or copy() sets it.
	 */
	private boolean success;
	
	public DependencyListVO() {
		this.dependencyList = null;
		this.totalCount = null;
	}

	public DependencyListVO(List dependencyListVal, Integer totalCountVal){
		this.dependencyList = dependencyListVal;
		this.totalCount = totalCountVal;
	}

	/**
	 * Shares the source's list object, drops its success flag, and throws NullPointerException
	 * when otherBean is null.
	 */
	public DependencyListVO(DependencyListVO otherBean) { 
		this(otherBean.getDependencyList(), otherBean.getTotalCount());
	}

	/**
	 * A null argument is a no-op. Otherwise the list reference and count are replaced, while this
	 * object's success value stays as it was.
	 */
	public void copy(DependencyListVO otherBean) { 
		if(otherBean != null) { 
			this.setDependencyList(otherBean.getDependencyList());
			this.setTotalCount(otherBean.getTotalCount());
		}
	}

	/**
	 * @return the dependencyList
	 */
	public List getDependencyList() {
		return dependencyList;
	}

	/**
	 * @param dependencyList the dependencyList to set
	 */
	public void setDependencyList(List dependencyList) {
		this.dependencyList = dependencyList;
	}

	/**
	 * @return the totalCount
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
