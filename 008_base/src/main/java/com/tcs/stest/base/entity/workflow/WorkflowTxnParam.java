/*
 * Pairs a string key and value with an instance id and a back reference to the owning workflow
 * transaction, and compares by id only.
 */
package com.tcs.stest.base.entity.workflow;

import java.io.Serializable;

/**
 * Abstract key and value parameter of a workflow transaction.
 */
public abstract class WorkflowTxnParam implements Serializable {

	private static final long serialVersionUID = -7386181174178318572L;

	private Long id;
	private String key;
	private String value;
	/**
	 * This is a bare Long with no link to any object, unlike workflowTransaction below, and
	 * nothing here keeps the two consistent.
	 */
	private Long instanceId;
	private WorkflowTransaction workflowTransaction;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getInstanceId() {
		return this.instanceId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	public WorkflowTransaction getWorkflowTransaction() {
		return this.workflowTransaction;
	}

	public void setWorkflowTransaction(WorkflowTransaction workflowTransaction) {
		this.workflowTransaction = workflowTransaction;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof WorkflowTxnParam))
			return false;
		final WorkflowTxnParam that = (WorkflowTxnParam) object;
		// The same id-only rule as the other workflow types applies: two params with equal key and
		// value but different or null ids are not equal.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
