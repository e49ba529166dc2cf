/*
 * Holds just a name and a description, both Strings stored as given and null until set.
 */
package com.tcs.mc.bs.vo.rplan;

/**
 * A test suite of an activity.
 */
public class TestSuite {

	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
