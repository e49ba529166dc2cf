package com.eviware.soapui.impl.wsdl.teststeps;

import org.w3c.dom.Element;

/**
 * Stand-in for a test step of a web-service test project (a plain stand-in, not the real test tool).
 */
public class JdbcRequestTestStep extends WsdlTestStep {

	JdbcRequestTestStep(Element element) {
		super(element);
	}
}
