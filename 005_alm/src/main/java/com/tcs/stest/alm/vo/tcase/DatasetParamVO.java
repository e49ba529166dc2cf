/*
 * Serializable bean for one named parameter of a test data set, holding its value, its active
 * flag, its order and whether it came from test data.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * A parameter of a test data set.
 */
public class DatasetParamVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String value;
	/**
	 * The active flag is free text, not a boolean, and no value is checked here.
	 */
	private String activeFlag;
	/**
	 * Boxed Integer, so an unset sequence is null rather than 0.
	 */
	private Integer sequence;
	/**
	 * Holds parameter ids as one String; no splitting or joining happens in this class.
	 */
	private String paramIdCSV;
	/**
	 * Primitive, so it defaults to false; the getter is getIsFromTestData, not isFromTestData.
	 */
	private boolean isFromTestData;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getParamIdCSV() {
		return paramIdCSV;
	}

	public void setParamIdCSV(String paramIdCSV) {
		this.paramIdCSV = paramIdCSV;
	}

	public boolean getIsFromTestData() {
		return isFromTestData;
	}

	public void setIsFromTestData(boolean isFromTestData) {
		this.isFromTestData = isFromTestData;
	}
}
