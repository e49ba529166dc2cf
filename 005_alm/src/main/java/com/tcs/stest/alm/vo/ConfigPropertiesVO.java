/*
 * Describes one project configuration property for editing: its key and current value, its type
 * and group, a display sequence, help text, a validation pattern and its allowed values. It is a
 * plain serializable holder with no logic, so nothing here checks value against validationPattern
 * or against the allowed values.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One configuration property of a project, with its allowed values.
 */
public class ConfigPropertiesVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String key;
	private String value;
	private String type;
	private String groupingType;
	/**
	 * An Integer, so it may be null; any sort by sequence must handle that.
	 */
	private Integer sequence;
	private String userDescription;
	private String validationPattern;
	/**
	 * Allowed values appear twice, as the single String valueList and as the raw List
	 * configValuesList, and nothing here keeps the two in step.
	 */
	private String valueList;
	private List configValuesList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGroupingType() {
		return groupingType;
	}

	public void setGroupingType(String groupingType) {
		this.groupingType = groupingType;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public String getValidationPattern() {
		return validationPattern;
	}

	public void setValidationPattern(String validationPattern) {
		this.validationPattern = validationPattern;
	}

	public String getValueList() {
		return valueList;
	}

	public void setValueList(String valueList) {
		this.valueList = valueList;
	}

	public List getConfigValuesList() {
		return configValuesList;
	}

	public void setConfigValuesList(List configValuesList) {
		this.configValuesList = configValuesList;
	}
}
