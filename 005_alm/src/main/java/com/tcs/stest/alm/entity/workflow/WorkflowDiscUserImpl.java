package com.tcs.stest.alm.entity.workflow;

/**
 * Concrete subclass with no added state, sharing the parent's serialVersionUID.
 */
public class WorkflowDiscUserImpl extends WorkflowDiscUser {

	/**
	 * Default serial version id
	 */
	private static final long serialVersionUID = 2438312011295330406L;
	
}
