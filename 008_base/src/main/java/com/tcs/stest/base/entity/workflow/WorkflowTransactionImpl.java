/*
 * Concrete, otherwise empty subclass that WorkflowTransaction.Factory instantiates.
 */
package com.tcs.stest.base.entity.workflow;

public class WorkflowTransactionImpl extends WorkflowTransaction{

	private static final long serialVersionUID = 1752919773183526343L;

}
