/*
 * Records one step of a workflow instance's history. Each entry pairs the step entered with the
 * step completed, the sending user, the receiving user or role, a status string and comments. It
 * also holds entry and completion timestamps.
 */
package com.tcs.workflow.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One step of a workflow instance's history.
 */
public class TransactionInstanceDetailsVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long workflowTransactionId;
	/**
	 * The two step names are stored independently, and nothing here keeps them consistent.
	 */
	private String transactionStep;
	private String completedTransactionStep;
	private String sourceUser;
	private String targetUser;
	/**
	 * targetUserRole sits beside targetUser, so an entry can carry a user, a role or both.
	 */
	private String targetUserRole;
	private String status;
	private String comments;
	/**
	 * The Timestamp objects are stored and returned as given, not copied, so a caller that changes
	 * one also changes this entry.
	 */
	private Timestamp entryTime;
	/**
	 * completionTime starts null and is set separately from entryTime, and nothing here checks
	 * their order.
	 */
	private Timestamp completionTime;

	public Long getWorkflowTransactionId() {
		return workflowTransactionId;
	}

	public void setWorkflowTransactionId(Long workflowTransactionId) {
		this.workflowTransactionId = workflowTransactionId;
	}

	public String getTransactionStep() {
		return transactionStep;
	}

	public void setTransactionStep(String transactionStep) {
		this.transactionStep = transactionStep;
	}

	public String getCompletedTransactionStep() {
		return completedTransactionStep;
	}

	public void setCompletedTransactionStep(String completedTransactionStep) {
		this.completedTransactionStep = completedTransactionStep;
	}

	public String getSourceUser() {
		return sourceUser;
	}

	public void setSourceUser(String sourceUser) {
		this.sourceUser = sourceUser;
	}

	public String getTargetUser() {
		return targetUser;
	}

	public void setTargetUser(String targetUser) {
		this.targetUser = targetUser;
	}

	public String getTargetUserRole() {
		return targetUserRole;
	}

	public void setTargetUserRole(String targetUserRole) {
		this.targetUserRole = targetUserRole;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Timestamp getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(Timestamp entryTime) {
		this.entryTime = entryTime;
	}

	public Timestamp getCompletionTime() {
		return completionTime;
	}

	public void setCompletionTime(Timestamp completionTime) {
		this.completionTime = completionTime;
	}
}
