/*
 * Concrete StepExecution built by StepExecution.Factory; its implicit constructor inherits the
 * empty defect and attachment sets.
 */
package com.tcs.stest.alm.entity.texec;

public class StepExecutionImpl extends StepExecution {

	/**
	 * The serialVersionUID.
	 */
	private static final long serialVersionUID = 7925472613864352105L;

}
