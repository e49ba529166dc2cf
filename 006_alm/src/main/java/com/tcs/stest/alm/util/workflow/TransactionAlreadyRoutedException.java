package com.tcs.stest.alm.util.workflow;

import com.tcs.stest.base.util.StestException;

/**
 * Raised when the pending workflow transaction has already been acted on by another user.
 */
public class TransactionAlreadyRoutedException extends StestException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message goes unchanged to StestException.
	 */
	public TransactionAlreadyRoutedException(String message) {
		super(message);
	}
}
