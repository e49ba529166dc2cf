package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.tcase.jmeter.JMXThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.PostThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.SetupThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.SteppingThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.UltimateThreadGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and updates the thread groups of a JMeter plan (.jmx) held as a DOM; flush writes the plan
 * back to its file.
 */
public class JMeterJmxParserImpl implements JMeterJmxParser {

	/**
	 * Maps each thread-group value class to the element tag it is stored under in the .jmx. The
	 * two plugin groups are stored under their fully qualified class names. Only these five
	 * classes can be read or passed to update.
	 */
	private static final Map<Class<?>, String> TAG_NAMES = new HashMap<Class<?>, String>();

	static {
		TAG_NAMES.put(JMXThreadGroup.class, "ThreadGroup");
		TAG_NAMES.put(SetupThreadGroup.class, "SetupThreadGroup");
		TAG_NAMES.put(PostThreadGroup.class, "PostThreadGroup");
		TAG_NAMES.put(SteppingThreadGroup.class, "kg.apc.jmeter.threads.SteppingThreadGroup");
		TAG_NAMES.put(UltimateThreadGroup.class, "kg.apc.jmeter.threads.UltimateThreadGroup");
	}

	/**
	 * The file that flush writes back to, so edits replace the plan they were read from.
	 */
	private final File jmxFile;
	private final Document document;

	/**
	 * Reads and parses the whole plan at construction. Later reads and updates work on this
	 * in-memory DOM, and nothing reaches the disk until flush is called.
	 */
	public JMeterJmxParserImpl(File jmxFile) throws ParserConfigurationException, SAXException, IOException {
		this.jmxFile = jmxFile;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities, external DTD loading and XInclude are switched
		// off, so parsing reads nothing beyond the given file.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		this.document = factory.newDocumentBuilder().parse(jmxFile);
	}

	/**
	 * The index is zero-based over the ThreadGroup elements in document order. An index out of
	 * range throws IndexOutOfBoundsException from List.get. Each call rebuilds the whole list.
	 */
	public JMXThreadGroup getThreadGroup(int n) {
		return getThreadGroups().get(n);
	}

	public List<JMXThreadGroup> getThreadGroups() {
		List<JMXThreadGroup> groups = new ArrayList<JMXThreadGroup>();
		for (Element e : elements(JMXThreadGroup.class)) {
			// Argument order must match the JMXThreadGroup constructor. A property the element
			// lacks arrives as an empty string, never as null.
			groups.add(new JMXThreadGroup(prop(e, "ThreadGroup.duration"), prop(e, "ThreadGroup.delay"),
					prop(e, "ThreadGroup.scheduler"), prop(e, "ThreadGroup.end_time"), prop(e, "ThreadGroup.start_time"),
					prop(e, "ThreadGroup.ramp_time"), prop(e, "ThreadGroup.num_threads"), e.getAttribute("testname"),
					prop(e, "LoopController.loops"), prop(e, "LoopController.continue_forever")));
		}
		return groups;
	}

	public SteppingThreadGroup getSteppingThreadGroup(int index) {
		return getSteppingThreadGroups().get(index);
	}

	public List<SteppingThreadGroup> getSteppingThreadGroups() {
		List<SteppingThreadGroup> groups = new ArrayList<SteppingThreadGroup>();
		for (Element e : elements(SteppingThreadGroup.class)) {
			// Argument order must match the SteppingThreadGroup constructor. The plugin's own
			// property names contain spaces and are matched exactly.
			groups.add(new SteppingThreadGroup(prop(e, "LoopController.loops"), prop(e, "LoopController.continue_forever"),
					prop(e, "rampUp"), prop(e, "flighttime"), prop(e, "Stop users period"), prop(e, "Stop users count"),
					prop(e, "Threads initial delay"), prop(e, "Start users period"), e.getAttribute("testname"),
					prop(e, "Start users count"), prop(e, "ThreadGroup.num_threads")));
		}
		return groups;
	}

	public UltimateThreadGroup getUltimateThreadGroup(int index) {
		return getUltimateThreadGroups().get(index);
	}

	public List<UltimateThreadGroup> getUltimateThreadGroups() {
		List<UltimateThreadGroup> groups = new ArrayList<UltimateThreadGroup>();
		for (Element e : elements(UltimateThreadGroup.class)) {
			groups.add(new UltimateThreadGroup(prop(e, "LoopController.loops"), prop(e, "LoopController.continue_forever"),
					e.getAttribute("testname")));
		}
		return groups;
	}

	public SetupThreadGroup getSetupThreadGroup(int index) {
		return getSetupThreadGroups().get(index);
	}

	public List<SetupThreadGroup> getSetupThreadGroups() {
		List<SetupThreadGroup> groups = new ArrayList<SetupThreadGroup>();
		for (Element e : elements(SetupThreadGroup.class)) {
			groups.add(new SetupThreadGroup(e.getAttribute("testname"), prop(e, "ThreadGroup.delay"),
					prop(e, "ThreadGroup.duration"), prop(e, "ThreadGroup.scheduler"), prop(e, "ThreadGroup.end_time"),
					prop(e, "ThreadGroup.start_time"), prop(e, "ThreadGroup.num_threads"), prop(e, "ThreadGroup.ramp_time"),
					prop(e, "LoopController.loops"), prop(e, "LoopController.continue_forever")));
		}
		return groups;
	}

	public PostThreadGroup getPostThreadGroup(int index) {
		return getPostThreadGroups().get(index);
	}

	public List<PostThreadGroup> getPostThreadGroups() {
		List<PostThreadGroup> groups = new ArrayList<PostThreadGroup>();
		for (Element e : elements(PostThreadGroup.class)) {
			groups.add(new PostThreadGroup(e.getAttribute("testname"), prop(e, "ThreadGroup.delay"),
					prop(e, "ThreadGroup.duration"), prop(e, "ThreadGroup.scheduler"), prop(e, "ThreadGroup.end_time"),
					prop(e, "ThreadGroup.start_time"), prop(e, "ThreadGroup.num_threads"), prop(e, "ThreadGroup.ramp_time"),
					prop(e, "LoopController.loops"), prop(e, "LoopController.continue_forever")));
		}
		return groups;
	}

	/**
	 * Sets each named property of the index-th thread group of the given kind; a property the
	 * group lacks is added as a stringProp (loop settings go to its loop controller).
	 */
	public void update(Class<?> klass, int index, Map<String, Object> properties) {
		// The index counts elements of this kind in document order, which is the same order the
		// getter lists use.
		Element group = elements(klass).get(index);
		for (Map.Entry<String, Object> entry : properties.entrySet()) {
			// A null value writes empty text. It does not remove the property.
			String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
			Element property = findProperty(group, entry.getKey());
			if (property == null) {
				Element parent = group;
				// Loop settings belong to the group's main controller element, so a new
				// LoopController.* property is added there. A group without that element receives
				// it directly.
				if (entry.getKey().startsWith("LoopController.")) {
					Element controller = findProperty(group, "ThreadGroup.main_controller");
					parent = controller != null ? controller : group;
				}
				// Every added property is a stringProp. An existing property keeps its element
				// type, and only its text is replaced.
				property = document.createElement("stringProp");
				property.setAttribute("name", entry.getKey());
				parent.appendChild(property);
			}
			property.setTextContent(value);
		}
	}

	public void flush() throws IOException {
		try {
			// The default Transformer serialises the whole document over the original file,
			// without indentation.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(jmxFile));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Searches the whole document in document order. The tag must match exactly.
	 */
	public List<Element> findAllElementsByTagName(String tagName) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = document.getElementsByTagName(tagName);
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add((Element) nodes.item(i));
		}
		return result;
	}

	public List<String> getTransactionControllersTestName() {
		List<String> names = new ArrayList<String>();
		for (Element e : findAllElementsByTagName("TransactionController")) {
			names.add(e.getAttribute("testname"));
		}
		return names;
	}

	private List<Element> elements(Class<?> klass) {
		return findAllElementsByTagName(TAG_NAMES.get(klass));
	}

	/**
	 * Searches every descendant, not only direct children, and the first match in document order
	 * wins. This is how a LoopController.* property nested inside the main controller is found.
	 */
	private Element findProperty(Element group, String name) {
		NodeList nodes = group.getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			if (name.equals(e.getAttribute("name"))) {
				return e;
			}
		}
		return null;
	}

	/** Text of the named property of a thread group, the empty string when the group lacks it. */
	private String prop(Element group, String name) {
		Element property = findProperty(group, name);
		// getTextContent joins the text of all descendants of the property element.
		return property == null ? "" : property.getTextContent();
	}
}
