/*
 * Serializable value object with no constructor of its own, so a new instance has every reference
 * field null and hasMailingOptions false. It carries a database id, routing criterion, transition
 * direction, button name, a completed and a pending step each held as both a Long id and an
 * Integer number, a status id with a separate name, mailing options, and the id it was copied
 * from. Fields are read and written one at a time; no method derives one field from another.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class RDVO implements Serializable {

	private static final long serialVersionUID = 8021762017216727589L;

	private Long rdDBId;
	private String routingCriterion;
	private String transitionDirection;
	private String buttonName;
	/**
	 * Step ids and step numbers are stored separately; nothing here keeps completedStepId matched
	 * with completedStepNo or pendingStepId with pendingStepNo.
	 */
	private Long completedStepId;
	private Long pendingStepId;
	private MailingOptionsVO mailingOptions;
	/**
	 * Set independently of mailingOptions: setMailingOptions leaves this flag unchanged, so it can
	 * be true while mailingOptions is null, or false while it holds a value.
	 */
	private boolean hasMailingOptions;
	private Long status;
	private Integer completedStepNo;
	private Integer pendingStepNo;
	/**
	 * Public, unlike the other fields, so code can change it directly without setStatusName; it is
	 * not derived from status.
	 */
	public String statusName;
	private Integer fwoStepNo;
	private Long copiedFromRdId;

	public boolean isHasMailingOptions() {
		return hasMailingOptions;
	}

	public void setHasMailingOptions(boolean hasMailingOptions) {
		this.hasMailingOptions = hasMailingOptions;
	}

	public Long getRdDBId() {
		return rdDBId;
	}

	public void setRdDBId(Long rdDBId) {
		this.rdDBId = rdDBId;
	}

	public String getRoutingCriterion() {
		return routingCriterion;
	}

	public void setRoutingCriterion(String routingCriterion) {
		this.routingCriterion = routingCriterion;
	}

	public String getTransitionDirection() {
		return transitionDirection;
	}

	public void setTransitionDirection(String transitionDirection) {
		this.transitionDirection = transitionDirection;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public Long getCompletedStepId() {
		return completedStepId;
	}

	public void setCompletedStepId(Long completedStepId) {
		this.completedStepId = completedStepId;
	}

	public Long getPendingStepId() {
		return pendingStepId;
	}

	public void setPendingStepId(Long pendingStepId) {
		this.pendingStepId = pendingStepId;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Integer getCompletedStepNo() {
		return completedStepNo;
	}

	public void setCompletedStepNo(Integer completedStepNo) {
		this.completedStepNo = completedStepNo;
	}

	public Integer getPendingStepNo() {
		return pendingStepNo;
	}

	public void setPendingStepNo(Integer pendingStepNo) {
		this.pendingStepNo = pendingStepNo;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public Integer getFwoStepNo() {
		return fwoStepNo;
	}

	public void setFwoStepNo(Integer fwoStepNo) {
		this.fwoStepNo = fwoStepNo;
	}

	public Long getCopiedFromRdId() {
		return copiedFromRdId;
	}

	public void setCopiedFromRdId(Long copiedFromRdId) {
		this.copiedFromRdId = copiedFromRdId;
	}

	public void setMailingOptions(MailingOptionsVO mailingOptions) {
		this.mailingOptions = mailingOptions;
	}

	public MailingOptionsVO getMailingOptions() {
		return mailingOptions;
	}

}
