package org.outerj.daisy.diff.helper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

import org.jsoup.Jsoup;
import org.outerj.daisy.diff.html.dom.DomTreeBuilder;
import org.xml.sax.InputSource;

/**
 * Stand-in for the HTML diff library's parser (a small replacement, not the real library): reads
 * the HTML text of the source and parses it with jsoup into the given builder.
 */
public class NekoHtmlParser {

	public void parse(InputSource source, DomTreeBuilder builder) throws IOException {
		Reader reader = source.getCharacterStream() != null ? source.getCharacterStream()
				: new InputStreamReader(source.getByteStream(), source.getEncoding() != null ? source.getEncoding() : "UTF-8");
		StringWriter html = new StringWriter();
		char[] buffer = new char[8192];
		for (int read; (read = reader.read(buffer)) != -1;) {
			html.write(buffer, 0, read);
		}
		reader.close();
		builder.setDocument(Jsoup.parse(html.toString()));
	}
}
