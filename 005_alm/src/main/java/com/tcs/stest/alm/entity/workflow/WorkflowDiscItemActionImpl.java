/*
 * Concrete class that every WorkflowDiscItemAction factory method instantiates; it adds no
 * behavior.
 */
package com.tcs.stest.alm.entity.workflow;

public class WorkflowDiscItemActionImpl extends WorkflowDiscItemAction {

	/**
	 * Default serial version id
	 */
	private static final long serialVersionUID = -8277478148309824499L;
	
}
