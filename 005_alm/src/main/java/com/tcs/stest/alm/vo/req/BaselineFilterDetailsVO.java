/*
 * Carries the filter settings of a baseline: status, priority and keyword strings, an untyped map
 * of further filter entries, and three more strings for requirement id, last-approved and label
 * filtering. The constructors and copy() handle only the first four; the last three are reachable
 * only through their setters and are not carried over by copying.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.util.Map;

public class BaselineFilterDetailsVO implements Serializable {
	
	private static final long serialVersionUID = 165704071795803203L;
	
	private String status;
	private String priority;
	/**
	 * Raw map; copying hands over the same map instance, so later puts through either object are
	 * visible to both.
	 */
	private Map baselineFilterMap;
	private String keyword;
	private String reqIdFilter;
	private String lastApproved;
	private String reqLabelFilter;
	
	
	
	/**
	 * reqIdFilter, lastApproved and reqLabelFilter are not assigned here but still start as null
	 * by default.
	 */
	public BaselineFilterDetailsVO() {
		this.status = null;
		this.priority = null;
		this.baselineFilterMap = null;
		this.keyword = null;
	}
	
	
	
	public BaselineFilterDetailsVO(String status, String priority,
			Map baselineFilterMap, String keyword) {
		super();
		this.status = status;
		this.priority = priority;
		this.baselineFilterMap = baselineFilterMap;
		this.keyword = keyword;
	}



	/**
	 * A null otherBean throws NullPointerException; copy() is the path that tolerates null.
	 */
	public BaselineFilterDetailsVO(BaselineFilterDetailsVO otherBean) {
		this(otherBean.getStatus(), otherBean.getPriority(), otherBean.getBaselineFilterMap(), otherBean.getKeyword());
	}

	public void copy(BaselineFilterDetailsVO otherBean) {
		if (otherBean != null) {
			setStatus(otherBean.getStatus());
			setPriority(otherBean.getPriority());
			setBaselineFilterMap(otherBean.getBaselineFilterMap());
			setKeyword(otherBean.getKeyword());
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public Map getBaselineFilterMap() {
		return baselineFilterMap;
	}

	public void setBaselineFilterMap(Map baselineFilterMap) {
		this.baselineFilterMap = baselineFilterMap;
	}



	public String getKeyword() {
		return keyword;
	}



	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}



	public String getReqIdFilter() {
		return reqIdFilter;
	}



	public void setReqIdFilter(String reqIdFilter) {
		this.reqIdFilter = reqIdFilter;
	}



	public String getLastApproved() {
		return lastApproved;
	}



	public void setLastApproved(String lastApproved) {
		this.lastApproved = lastApproved;
	}



	public String getReqLabelFilter() {
		return reqLabelFilter;
	}



	public void setReqLabelFilter(String reqLabelFilter) {
		this.reqLabelFilter = reqLabelFilter;
	}
	
	
}
