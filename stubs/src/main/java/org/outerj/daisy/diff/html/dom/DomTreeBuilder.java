package org.outerj.daisy.diff.html.dom;

import org.jsoup.nodes.Document;

/**
 * Stand-in for the HTML diff library's tree builder (a small replacement, not the real library):
 * holds the document that the parser read.
 */
public class DomTreeBuilder {

	private Document document;

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}
}
