package org.outerj.daisy.diff.html;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Stand-in for the HTML diff library's differ (a small replacement, not the real library): a
 * shortest edit script (Myers) over the text tokens of the documents. Two-way: what the old text
 * has and the new one lacks is removed, the reverse added. Three-way: what either side removed
 * from the ancestor is removed, what either added is added. Past MAX_EDITS edits the part between
 * the common beginning and end counts as replaced whole.
 */
public class HTMLDiffer {

	private static final int MAX_EDITS = 2000;

	private final HtmlSaxDiffOutput output;

	public HTMLDiffer(HtmlSaxDiffOutput output) {
		this.output = output;
	}

	public void diff(TextNodeComparator left, TextNodeComparator right) throws SAXException {
		write(left.tokens, new Alignment(left.tokens, right.tokens), null);
	}

	public void diff(TextNodeComparator ancestor, TextNodeComparator left, TextNodeComparator right) throws SAXException {
		write(ancestor.tokens, new Alignment(ancestor.tokens, left.tokens), new Alignment(ancestor.tokens, right.tokens));
	}

	private void write(List<String> base, Alignment one, Alignment two) throws SAXException {
		output.start();
		List<String> added = new ArrayList<String>();
		for (int i = 0; i <= base.size(); i++) {
			added.addAll(one.inserted[i]);
			if (two != null && !two.inserted[i].equals(one.inserted[i])) {
				added.addAll(two.inserted[i]);
			}
			if (i == base.size()) {
				break;
			}
			if (one.kept[i] && (two == null || two.kept[i])) {
				writeAdded(added);
				output.token(HtmlSaxDiffOutput.UNCHANGED, base.get(i));
			} else {
				output.token(HtmlSaxDiffOutput.REMOVED, base.get(i));
			}
		}
		writeAdded(added);
		output.end();
	}

	private void writeAdded(List<String> added) throws SAXException {
		for (String token : added) {
			output.token(HtmlSaxDiffOutput.ADDED, token);
		}
		added.clear();
	}

	/** Which tokens of a the edit script to b keeps, and which tokens of b it inserts before each of a. */
	private static class Alignment {

		final boolean[] kept;
		final List<String>[] inserted;

		@SuppressWarnings("unchecked")
		Alignment(List<String> a, List<String> b) {
			int n = a.size(), m = b.size(), o = n + m + 1;
			kept = new boolean[n];
			inserted = new List[n + 1];
			for (int i = 0; i <= n; i++) {
				inserted[i] = new ArrayList<String>();
			}
			int[] v = new int[2 * o + 1];
			List<int[]> trace = new ArrayList<int[]>();
			boolean found = false;
			int d = 0;
			for (; !found && d <= Math.min(n + m, MAX_EDITS); d++) {
				for (int k = -d; k <= d && !found; k += 2) {
					int x = (k == -d || (k != d && v[o + k - 1] < v[o + k + 1])) ? v[o + k + 1] : v[o + k - 1] + 1;
					int y = x - k;
					while (x < n && y < m && a.get(x).equals(b.get(y))) {
						x++;
						y++;
					}
					v[o + k] = x;
					found = x >= n && y >= m;
				}
				trace.add(Arrays.copyOfRange(v, o - d, o + d + 1));
			}
			if (!found) {
				int p = 0, s = 0;
				while (p < n && p < m && a.get(p).equals(b.get(p))) {
					kept[p++] = true;
				}
				while (s < n - p && s < m - p && a.get(n - 1 - s).equals(b.get(m - 1 - s))) {
					kept[n - 1 - s++] = true;
				}
				inserted[p].addAll(b.subList(p, m - s));
				return;
			}
			int x = n, y = m;
			for (int e = d - 1; e > 0; e--) {
				int[] prev = trace.get(e - 1);
				int k = x - y;
				boolean down = k == -e || (k != e && prev[k - 1 + e - 1] < prev[k + 1 + e - 1]);
				int pk = down ? k + 1 : k - 1;
				int px = prev[pk + e - 1], py = px - pk;
				while (x > (down ? px : px + 1)) {
					kept[--x] = true;
					y--;
				}
				if (down) {
					inserted[px].add(0, b.get(py));
				}
				x = px;
				y = py;
			}
			while (x > 0) {
				kept[--x] = true;
			}
		}
	}
}
