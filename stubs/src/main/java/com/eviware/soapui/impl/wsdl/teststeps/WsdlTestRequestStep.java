package com.eviware.soapui.impl.wsdl.teststeps;

import org.w3c.dom.Element;

/**
 * Stand-in for a request test step of a web-service test project (a plain stand-in, not the real
 * test tool).
 */
public class WsdlTestRequestStep extends WsdlTestStep {

	WsdlTestRequestStep(Element element) {
		super(element);
	}

	public WsdlTestRequest getHttpRequest() {
		return new WsdlTestRequest();
	}
}
