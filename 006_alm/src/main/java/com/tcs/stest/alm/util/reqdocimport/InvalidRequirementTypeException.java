package com.tcs.stest.alm.util.reqdocimport;

import com.tcs.stest.base.util.StestException;

/**
 * Raised during a requirement document import when the requirement type named in an imported document does not exist in the project.
 */
public class InvalidRequirementTypeException extends StestException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only; the text is the one place that can name the unknown requirement type.
	 */
	public InvalidRequirementTypeException(String message) {
		super(message);
	}
}
