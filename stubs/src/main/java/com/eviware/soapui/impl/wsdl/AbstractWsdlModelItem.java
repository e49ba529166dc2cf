package com.eviware.soapui.impl.wsdl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * Stand-in for an item of a web-service test project (a plain stand-in, not the real test tool):
 * an element of the project file, with its name, id and description attributes or children and
 * the properties listed under it or under its config.
 */
public class AbstractWsdlModelItem {

	protected final Element element;
	private final List<TestProperty> properties = new ArrayList<TestProperty>();

	protected AbstractWsdlModelItem(Element element) {
		this.element = element;
		List<Element> owners = children(element, "properties");
		for (Element config : children(element, "config")) {
			owners.addAll(children(config, "properties"));
		}
		for (Element owner : owners) {
			for (Element property : children(owner, "property")) {
				properties.add(new TestProperty(text(property, "name"), text(property, "value")));
			}
		}
	}

	public String getName() {
		return element.getAttribute("name");
	}

	public String getId() {
		return element.hasAttribute("id") ? element.getAttribute("id") : getName();
	}

	public String getDescription() {
		return text(element, "description");
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public TestProperty getPropertyAt(int index) {
		return properties.get(index);
	}

	protected static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getLocalName() != null ? node.getLocalName() : node.getNodeName())) {
				children.add((Element) node);
			}
		}
		return children;
	}

	protected static String text(Element parent, String name) {
		List<Element> children = children(parent, name);
		return children.isEmpty() ? null : children.get(0).getTextContent();
	}
}
