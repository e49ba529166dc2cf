/*
 * Concrete, otherwise empty subclass that TransactionStep.Factory instantiates, adding only a
 * serialVersionUID.
 */
package com.tcs.stest.base.entity.workflow;

public class TransactionStepImpl extends TransactionStep {

	private static final long serialVersionUID = 3096846521601864586L;

}
