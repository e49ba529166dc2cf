package com.eviware.soapui.impl.wsdl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;

import com.eviware.soapui.support.resolver.ResolveContext;

/**
 * Stand-in for a web-service test project (a plain stand-in, not the real test tool): reads the
 * project file's test suites, test cases, steps and properties. It runs nothing and loads no
 * file that the project refers to, so it has nothing to resolve.
 */
public class WsdlProject extends AbstractWsdlModelItem {

	private final List<WsdlTestSuite> testSuites = new ArrayList<WsdlTestSuite>();

	public WsdlProject(String path) throws XmlException {
		super(load(path));
		for (Element suite : children(element, "testSuite")) {
			testSuites.add(new WsdlTestSuite(suite));
		}
	}

	private static Element load(String path) throws XmlException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
		} catch (Exception e) {
			throw new XmlException(path + ": " + e.getMessage(), e);
		}
	}

	public int getTestSuiteCount() {
		return testSuites.size();
	}

	public WsdlTestSuite getTestSuiteAt(int index) {
		return testSuites.get(index);
	}

	public WsdlTestSuite getTestSuiteByName(String name) {
		for (WsdlTestSuite suite : testSuites) {
			if (suite.getName().equals(name)) {
				return suite;
			}
		}
		return null;
	}

	public AbstractWsdlModelItem getModelItem() {
		return this;
	}

	/**
	 * Does nothing in this stub, unlike soapUI, where resolving fills the context with unresolved
	 * external references.
	 */
	public void resolve(ResolveContext context) {
	}
}
