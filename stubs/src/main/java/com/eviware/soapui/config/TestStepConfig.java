package com.eviware.soapui.config;

/**
 * Stand-in for a test step's configuration in a web-service test project (a plain stand-in, not
 * the real test tool): the step type.
 */
public class TestStepConfig {

	private final String type;

	public TestStepConfig(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
