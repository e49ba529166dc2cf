/*
 * Wraps a single step name so that a completed step can be passed inside WorkflowTransactionVO.
 */
package com.tcs.workflow.vo;

import java.io.Serializable;

/**
 * A step of a workflow transaction.
 */
public class TransactionStepVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String stepName;

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
}
