package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Stand-in for a test step of a web-service test project (a plain stand-in, not the real test
 * tool): its type, whether it is disabled, and the assertions named in its config. Steps are never
 * run here.
 */
public class WsdlTestStep extends AbstractWsdlModelItem {

	WsdlTestStep(Element element) {
		super(element);
	}

	public static WsdlTestStep of(Element element) {
		String type = element.getAttribute("type");
		if ("request".equals(type)) {
			return new WsdlTestRequestStep(element);
		} else if ("amfrequest".equals(type)) {
			return new AMFRequestTestStep(element);
		} else if ("httprequest".equals(type)) {
			return new HttpTestRequestStep(element);
		} else if ("jdbc".equals(type)) {
			return new JdbcRequestTestStep(element);
		} else if ("mockresponse".equals(type)) {
			return new WsdlMockResponseTestStep(element);
		} else if ("manualTestStep".equals(type)) {
			return new ManualTestStep(element);
		}
		return new WsdlTestStep(element);
	}

	public boolean isDisabled() {
		return "true".equals(element.getAttribute("disabled"));
	}

	public TestStepConfig getConfig() {
		return new TestStepConfig(element.getAttribute("type"));
	}

	public List<TestAssertion> getAssertionList() {
		List<TestAssertion> assertions = new ArrayList<TestAssertion>();
		NodeList nodes = element.getElementsByTagNameNS("*", "assertion");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element assertion = (Element) nodes.item(i);
			assertions.add(new TestAssertion(assertion.hasAttribute("name") ? assertion.getAttribute("name") : assertion.getAttribute("type")));
		}
		return assertions;
	}
}
