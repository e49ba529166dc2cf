package com.eviware.soapui.model.testsuite;

/**
 * Stand-in for an assertion of a web-service test project (a plain stand-in, not the real test tool).
 */
public class TestAssertion {

	private final String name;

	public TestAssertion(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
