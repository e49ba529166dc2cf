package com.eviware.soapui.model.testsuite;

/**
 * Stand-in for a property of a web-service test project (a plain stand-in, not the real test
 * tool): a name and value from the project file, never read-only.
 */
public class TestProperty {

	private final String name;
	private final String value;

	public TestProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public boolean isReadOnly() {
		return false;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
