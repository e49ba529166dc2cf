/*
 * Serializable holder that pairs a parameter id and a row number with one text value, plus an
 * added flag.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * Value of a dataset parameter in one row.
 */
public class DatasetParamValueVO implements Serializable {

	private static final long serialVersionUID = -4486516522513458079L;

	private Long paramId;
	/**
	 * Boxed, so it is null when unset; no range or starting number is enforced here.
	 */
	private Integer rowNo;
	private String value;
	/**
	 * A primitive boolean that stays false until setAdded(true) is called.
	 */
	private boolean added;

	public Long getParamId() {
		return this.paramId;
	}

	public void setParamId(Long paramId) {
		this.paramId = paramId;
	}

	public Integer getRowNo() {
		return this.rowNo;
	}

	public void setRowNo(Integer rowNo) {
		this.rowNo = rowNo;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isAdded() {
		return this.added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}
}
