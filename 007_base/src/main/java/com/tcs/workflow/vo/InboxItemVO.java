/*
 * Carries one row of a worklist from the workflow engine. The row gives the waiting transaction,
 * its business key, the step it is pending at, the sender and the target, the arrival time, and
 * whether it may be claimed. All fields are plain bean properties with no checks.
 */
package com.tcs.workflow.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A pending work item of a user's worklist.
 */
public class InboxItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long workflowTxnId;
	private BusinessKeyVO businessKeyVO;
	private String pendingTransactionStep;
	/**
	 * The sender is held by name while the target is held by id, so the two values are not
	 * directly comparable.
	 */
	private String sourceUserName;
	private String targetUserId;
	private Timestamp entryTime;
	/**
	 * Because the field is named isClaimable, its accessors are isIsClaimable and setIsClaimable,
	 * and bean introspection reports the property as isClaimable.
	 */
	private boolean isClaimable;

	public Long getWorkflowTxnId() {
		return workflowTxnId;
	}

	public void setWorkflowTxnId(Long workflowTxnId) {
		this.workflowTxnId = workflowTxnId;
	}

	public BusinessKeyVO getBusinessKeyVO() {
		return businessKeyVO;
	}

	public void setBusinessKeyVO(BusinessKeyVO businessKeyVO) {
		this.businessKeyVO = businessKeyVO;
	}

	public String getPendingTransactionStep() {
		return pendingTransactionStep;
	}

	public void setPendingTransactionStep(String pendingTransactionStep) {
		this.pendingTransactionStep = pendingTransactionStep;
	}

	public String getSourceUserName() {
		return sourceUserName;
	}

	public void setSourceUserName(String sourceUserName) {
		this.sourceUserName = sourceUserName;
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	public Timestamp getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(Timestamp entryTime) {
		this.entryTime = entryTime;
	}

	public boolean isIsClaimable() {
		return isClaimable;
	}

	public void setIsClaimable(boolean isClaimable) {
		this.isClaimable = isClaimable;
	}
}
