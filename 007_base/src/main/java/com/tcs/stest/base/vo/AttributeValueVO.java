/*
 * Holds an id and a value, both as plain strings, set and read through getters and setters, and is
 * serializable.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * An attribute value with its id.
 */
public class AttributeValueVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
