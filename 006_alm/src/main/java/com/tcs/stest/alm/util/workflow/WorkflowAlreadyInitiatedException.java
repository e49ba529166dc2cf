package com.tcs.stest.alm.util.workflow;

import com.tcs.stest.base.util.StestException;

/**
 * Raised when a workflow is started for an item that already has one.
 */
public class WorkflowAlreadyInitiatedException extends StestException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message goes unchanged to StestException.
	 */
	public WorkflowAlreadyInitiatedException(String message) {
		super(message);
	}
}
