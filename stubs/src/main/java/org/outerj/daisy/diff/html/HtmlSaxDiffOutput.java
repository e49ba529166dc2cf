package org.outerj.daisy.diff.html;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Stand-in for the HTML diff library's output (a small replacement, not the real library): writes
 * the compared text as SAX events, inside a div of class prefix, removed parts in a del element
 * of class prefix-removed and added parts in an ins element of class prefix-added, each with an id
 * counted from 0, and line breaks as br elements.
 */
public class HtmlSaxDiffOutput {

	static final int UNCHANGED = 0, REMOVED = 1, ADDED = 2;

	private static final String[] TAGS = { null, "del", "ins" };
	private static final String[] KINDS = { null, "removed", "added" };

	private final ContentHandler handler;
	private final String prefix;
	private final List<String> pendingSpace = new ArrayList<String>();
	private int open = UNCHANGED;
	private int changes;

	public HtmlSaxDiffOutput(ContentHandler handler, String prefix) {
		this.handler = handler;
		this.prefix = prefix;
	}

	void start() throws SAXException {
		handler.startDocument();
		handler.startElement("", "div", "div", attributes(prefix, null));
	}

	void token(int kind, String token) throws SAXException {
		if (kind == UNCHANGED && open != UNCHANGED && token.trim().isEmpty()) {
			pendingSpace.add(token);
			return;
		}
		if (kind != open) {
			close();
		}
		for (String space : pendingSpace) {
			write(space);
		}
		pendingSpace.clear();
		if (kind != open) {
			String name = TAGS[kind];
			handler.startElement("", name, name, attributes(prefix + "-" + KINDS[kind], prefix + "-" + KINDS[kind] + "-" + changes++));
			open = kind;
		}
		write(token);
	}

	void end() throws SAXException {
		close();
		for (String space : pendingSpace) {
			write(space);
		}
		handler.endElement("", "div", "div");
		handler.endDocument();
	}

	private void close() throws SAXException {
		if (open != UNCHANGED) {
			handler.endElement("", TAGS[open], TAGS[open]);
			open = UNCHANGED;
		}
	}

	private void write(String token) throws SAXException {
		if (TextNodeComparator.NEWLINE.equals(token)) {
			handler.startElement("", "br", "br", new AttributesImpl());
			handler.endElement("", "br", "br");
		} else {
			handler.characters(token.toCharArray(), 0, token.length());
		}
	}

	private static AttributesImpl attributes(String className, String id) {
		AttributesImpl attributes = new AttributesImpl();
		attributes.addAttribute("", "class", "class", "CDATA", className);
		if (id != null) {
			attributes.addAttribute("", "id", "id", "CDATA", id);
		}
		return attributes;
	}
}
