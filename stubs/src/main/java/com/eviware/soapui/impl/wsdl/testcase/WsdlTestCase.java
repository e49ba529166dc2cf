package com.eviware.soapui.impl.wsdl.testcase;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestCase;

/**
 * Stand-in for a test case of a web-service test project (a plain stand-in, not the real test
 * tool): its test steps as the project file lists them.
 */
public class WsdlTestCase extends AbstractWsdlModelItem implements TestCase {

	private final List<WsdlTestStep> testSteps = new ArrayList<WsdlTestStep>();

	public WsdlTestCase(Element element) {
		super(element);
		for (Element testStep : children(element, "testStep")) {
			testSteps.add(WsdlTestStep.of(testStep));
		}
	}

	public String getLabel() {
		return getName();
	}

	public int getTestStepCount() {
		return testSteps.size();
	}

	public WsdlTestStep getTestStepAt(int index) {
		return testSteps.get(index);
	}
}
