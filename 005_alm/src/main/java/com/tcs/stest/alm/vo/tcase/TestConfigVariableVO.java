/*
 * Serializable bean that describes one configuration variable: its stored and displayed value,
 * type, domain, mandatory marker, validator pattern and a list of candidate values, plus flags for
 * selection, default and fixed parameters. It has no logic, and every accessor returns or replaces
 * exactly one field.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;

/**
 * A variable of a test configuration, with its value and allowed values.
 */
public class TestConfigVariableVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String value;
	/**
	 * Kept apart from value, so the text shown can differ from the value stored.
	 */
	private String displayValue;
	private String type;
	private String domainId;
	/**
	 * The mandatory marker is text, not a boolean, and no value is interpreted here.
	 */
	private String mandatory;
	/**
	 * The pattern is stored as given; this class neither compiles it nor tests the value against
	 * it.
	 */
	private String validatorPattern;
	/**
	 * A raw List with no element type, so callers must cast the elements they read from it.
	 */
	private List configValuesList;
	/**
	 * A boxed Boolean, so it has a third state, null, unlike the primitive isDefault and
	 * isFixedConfigParams, which default to false.
	 */
	private Boolean isChecked;
	private boolean isDefault;
	private boolean isFixedConfigParams;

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

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public String getValidatorPattern() {
		return validatorPattern;
	}

	public void setValidatorPattern(String validatorPattern) {
		this.validatorPattern = validatorPattern;
	}

	public List getConfigValuesList() {
		return configValuesList;
	}

	public void setConfigValuesList(List configValuesList) {
		this.configValuesList = configValuesList;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean getIsFixedConfigParams() {
		return isFixedConfigParams;
	}

	public void setIsFixedConfigParams(boolean isFixedConfigParams) {
		this.isFixedConfigParams = isFixedConfigParams;
	}
}
