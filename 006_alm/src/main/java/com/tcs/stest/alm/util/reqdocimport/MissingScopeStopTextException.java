package com.tcs.stest.alm.util.reqdocimport;

import com.tcs.stest.base.util.StestException;

/**
 * Raised during a requirement document import when a scope marker of the imported document is opened but never closed.
 */
public class MissingScopeStopTextException extends StestException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only; the unclosed scope marker is reported solely through this text.
	 */
	public MissingScopeStopTextException(String message) {
		super(message);
	}
}
