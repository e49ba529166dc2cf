package com.eviware.soapui.impl.wsdl.teststeps;

import org.w3c.dom.Element;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;

/**
 * Stand-in for a mock response test step of a web-service test project (a plain stand-in, not the
 * real test tool).
 */
public class WsdlMockResponseTestStep extends WsdlTestStep {

	WsdlMockResponseTestStep(Element element) {
		super(element);
	}

	public WsdlMockResponse getMockResponse() {
		return new WsdlMockResponse();
	}
}
