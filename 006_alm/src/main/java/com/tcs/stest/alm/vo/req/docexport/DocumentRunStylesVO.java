/*
 * Holds four independent on-or-off character styles for one run of text, set and read through
 * plain accessors. A new instance has all four off, since boolean fields start false.
 */
package com.tcs.stest.alm.vo.req.docexport;

import java.io.Serializable;

/**
 * Character styles in force while an HTML run is written to a Word document.
 */
public class DocumentRunStylesVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean bold;
	private boolean italics;
	/**
	 * Subscript and superscript are separate flags, so both can be true at once.
	 */
	private boolean subscript;
	private boolean superscript;

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalics() {
		return italics;
	}

	public void setItalics(boolean italics) {
		this.italics = italics;
	}

	public boolean isSubscript() {
		return subscript;
	}

	public void setSubscript(boolean subscript) {
		this.subscript = subscript;
	}

	public boolean isSuperscript() {
		return superscript;
	}

	public void setSuperscript(boolean superscript) {
		this.superscript = superscript;
	}
}
