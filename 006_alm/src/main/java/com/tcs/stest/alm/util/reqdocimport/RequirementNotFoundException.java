package com.tcs.stest.alm.util.reqdocimport;

import com.tcs.stest.base.util.StestException;

/**
 * Raised during a requirement document import when a requirement referenced by an imported document does not exist.
 */
public class RequirementNotFoundException extends StestException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only, with no cause; the missing requirement is identified by the text alone.
	 */
	public RequirementNotFoundException(String message) {
		super(message);
	}
}
