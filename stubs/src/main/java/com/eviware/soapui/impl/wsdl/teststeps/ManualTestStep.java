package com.eviware.soapui.impl.wsdl.teststeps;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for a manual test step of a web-service test project (a plain stand-in, not the real
 * test tool): its expected result as the project file gives it.
 */
public class ManualTestStep extends WsdlTestStep {

	ManualTestStep(Element element) {
		super(element);
	}

	public String getExpectedResult() {
		NodeList nodes = element.getElementsByTagNameNS("*", "expectedResult");
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}
}
