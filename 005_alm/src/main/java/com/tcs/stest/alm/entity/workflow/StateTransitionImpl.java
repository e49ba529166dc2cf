package com.tcs.stest.alm.entity.workflow;

/**
 * Concrete subclass with no added state, sharing the parent's serialVersionUID.
 */
public class StateTransitionImpl extends StateTransition {

	/**
	 * Default serial version id
	 */
	private static final long serialVersionUID = 4773455503434707837L;
	
}
