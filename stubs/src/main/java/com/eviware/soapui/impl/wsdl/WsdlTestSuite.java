package com.eviware.soapui.impl.wsdl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCase;

/**
 * Stand-in for a test suite of a web-service test project (a plain stand-in, not the real test
 * tool): its test cases as the project file lists them.
 */
public class WsdlTestSuite extends AbstractWsdlModelItem {

	private final List<TestCase> testCases = new ArrayList<TestCase>();

	WsdlTestSuite(Element element) {
		super(element);
		for (Element testCase : children(element, "testCase")) {
			testCases.add(new WsdlTestCase(testCase));
		}
	}

	public List<TestCase> getTestCaseList() {
		return testCases;
	}

	public WsdlTestCase getTestCaseByName(String name) {
		for (TestCase testCase : testCases) {
			if (testCase.getName().equals(name)) {
				return (WsdlTestCase) testCase;
			}
		}
		return null;
	}
}
