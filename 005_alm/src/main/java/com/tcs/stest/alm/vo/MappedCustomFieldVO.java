/*
 * Pairs a custom field's id with the import column it maps to, that column's label, whether it is
 * mandatory and whether it is mapped at all.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * A custom field and the column it is mapped to in an import.
 */
public class MappedCustomFieldVO implements Serializable {

	private static final long serialVersionUID = -980639362774908420L;

	private Long id;
	private String columnNumber;
	private String columnLabel;
	/**
	 * Held as text rather than a boolean, just as columnNumber is a String.
	 */
	private String mandatory;
	/**
	 * Defaults to false when not set.
	 */
	private boolean mapped;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getColumnNumber() {
		return this.columnNumber;
	}

	public void setColumnNumber(String columnNumber) {
		this.columnNumber = columnNumber;
	}

	public String getColumnLabel() {
		return this.columnLabel;
	}

	public void setColumnLabel(String columnLabel) {
		this.columnLabel = columnLabel;
	}

	public String getMandatory() {
		return this.mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isMapped() {
		return this.mapped;
	}

	public void setMapped(boolean mapped) {
		this.mapped = mapped;
	}
}
