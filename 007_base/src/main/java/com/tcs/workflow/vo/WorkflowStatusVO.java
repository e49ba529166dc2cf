/*
 * initiateWorkflow and routeWorkflow return this object to report their outcome: a success flag, a
 * message and a collection of workflow transaction ids.
 */
package com.tcs.workflow.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * The workflow engine's answer: success, message and the workflow transactions it made.
 */
public class WorkflowStatusVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean successful;
	private String message;
	/**
	 * The collection is raw, the getter hands back the stored object itself, and it is null until
	 * it is set.
	 */
	private Collection workflowTxnIds;

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Collection getWorkflowTxnIds() {
		return workflowTxnIds;
	}

	public void setWorkflowTxnIds(Collection workflowTxnIds) {
		this.workflowTxnIds = workflowTxnIds;
	}
}
