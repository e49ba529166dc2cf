package com.tcs.stest.alm.util.reqdocimport;

import com.tcs.stest.base.util.StestException;

/**
 * Raised during a requirement document import when a numbered paragraph of the imported document has no list level.
 */
public class NullListLevelException extends StestException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only; the offending paragraph has to be identified in the text, since nothing else
	 * carries it.
	 */
	public NullListLevelException(String message) {
		super(message);
	}
}
