package com.eviware.soapui.model.testsuite;

/**
 * Stand-in for a test case of a web-service test project (a plain stand-in, not the real test tool).
 */
public interface TestCase {

	String getId();

	String getName();

	String getDescription();
}
