package com.tcs.stest.alm.util.reqdocimport;

import com.tcs.stest.base.util.StestException;

/**
 * Raised during a requirement document import when a requirement of the same name or id already exists in the imported document's target.
 */
public class DuplicateRequirementException extends StestException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only, with no cause; the requirement's name or id has to go into this text.
	 */
	public DuplicateRequirementException(String message) {
		super(message);
	}
}
