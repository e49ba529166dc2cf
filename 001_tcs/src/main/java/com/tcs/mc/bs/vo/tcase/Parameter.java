/*
 * Two Strings, name and type, are stored and returned unchanged. The type is free text and is not
 * checked against any list.
 */
package com.tcs.mc.bs.vo.tcase;

/**
 * A parameter of a test.
 */
public class Parameter {

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
