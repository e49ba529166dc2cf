package org.outerj.daisy.diff.html;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;
import org.outerj.daisy.diff.html.dom.DomTreeBuilder;

/**
 * Stand-in for the HTML diff library's text comparator (a small replacement, not the real
 * library): the text of a document as the words, spaces and punctuation that the locale's word
 * breaks give, with NEWLINE where a block element or line break separates text.
 */
public class TextNodeComparator {

	static final String NEWLINE = "\n";

	final List<String> tokens = new ArrayList<String>();

	public TextNodeComparator(DomTreeBuilder builder, final Locale locale) {
		new NodeTraversor(new NodeVisitor() {
			public void head(Node node, int depth) {
				if (node instanceof TextNode) {
					add(((TextNode) node).getWholeText(), locale);
				} else if (node instanceof Element && (((Element) node).isBlock() || "br".equals(node.nodeName()))) {
					newline();
				}
			}

			public void tail(Node node, int depth) {
				if (node instanceof Element && ((Element) node).isBlock()) {
					newline();
				}
			}
		}).traverse(builder.getDocument().body());
		while (!tokens.isEmpty() && tokens.get(tokens.size() - 1).trim().isEmpty()) {
			tokens.remove(tokens.size() - 1);
		}
	}

	private void add(String text, Locale locale) {
		BreakIterator words = BreakIterator.getWordInstance(locale);
		words.setText(text);
		for (int start = words.first(), end = words.next(); end != BreakIterator.DONE; start = end, end = words.next()) {
			String token = text.substring(start, end);
			if (token.trim().isEmpty()) {
				if (!tokens.isEmpty() && !tokens.get(tokens.size() - 1).trim().isEmpty()) {
					tokens.add(" ");
				}
			} else {
				tokens.add(token);
			}
		}
	}

	private void newline() {
		while (!tokens.isEmpty() && " ".equals(tokens.get(tokens.size() - 1))) {
			tokens.remove(tokens.size() - 1);
		}
		if (!tokens.isEmpty() && !NEWLINE.equals(tokens.get(tokens.size() - 1))) {
			tokens.add(NEWLINE);
		}
	}
}
