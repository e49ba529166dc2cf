/*
 * Concrete subclass of WorkflowTxnParam that adds only a serial version.
 */
package com.tcs.stest.base.entity.workflow;

public class WorkflowTxnParamImpl extends WorkflowTxnParam{

	private static final long serialVersionUID = -8068926790473141262L;

}
