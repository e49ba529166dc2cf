/*
 * Holds one configuration entry: a key and its text value, with a description, type, validation
 * pattern, value list, display sequence, grouping, and editable and system-only flags. Setters
 * store values as given. Equality and hashing rest on id alone.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;

/**
 * Abstract configuration property entity: a key and its value with display data.
 */
public abstract class ConfigProperties implements Serializable {

	private static final long serialVersionUID = -8130175287547596628L;

	private Long id;
	private String key;
	private String value;
	private String userDescription;
	private String type;
	/**
	 * The pattern is only stored; setValue does not test the value against it, so any check has to
	 * happen before the setter is called.
	 */
	private String validationPattern;
	private String valueList;
	/**
	 * Sequence is an Integer and may be null, unlike the two flags below.
	 */
	private Integer sequence;
	private String groupingType;
	/**
	 * Both flags are primitives and start false, so a new entry is neither editable nor
	 * system-only until they are set.
	 */
	private boolean editable;
	private boolean systemOnly;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUserDescription() {
		return this.userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValidationPattern() {
		return this.validationPattern;
	}

	public void setValidationPattern(String validationPattern) {
		this.validationPattern = validationPattern;
	}

	public String getValueList() {
		return this.valueList;
	}

	public void setValueList(String valueList) {
		this.valueList = valueList;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getGroupingType() {
		return this.groupingType;
	}

	public void setGroupingType(String groupingType) {
		this.groupingType = groupingType;
	}

	public boolean isEditable() {
		return this.editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isSystemOnly() {
		return this.systemOnly;
	}

	public void setSystemOnly(boolean systemOnly) {
		this.systemOnly = systemOnly;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof ConfigProperties))
			return false;
		final ConfigProperties that = (ConfigProperties) object;
		// Two entries with the same key but different ids are unequal; only id decides.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		// A null id hashes to 0.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
