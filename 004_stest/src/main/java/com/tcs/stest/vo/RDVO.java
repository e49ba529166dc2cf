/*
 * Carries the values of one record as a serializable bean: a database id, routing criterion,
 * transition direction, button name, completed and pending step ids and numbers, status id and
 * name, mailing options and a copied-from id. The only logic is get and set. hasMailingOptions is
 * set on its own and is not derived from whether mailingOptions is null, so callers must keep the
 * two consistent themselves.
 */
package com.tcs.stest.vo;

import com.tcs.stest.base.vo.MailingOptionsVO;

import java.io.Serializable;

public class RDVO implements Serializable 
{
	private static final long serialVersionUID = 8021762017216727589L;
	
	private Long      rdDBId;
	private String    routingCriterion;
	private String    transitionDirection;
	private String    buttonName;    
	private Long      completedStepId;
	private Long      pendingStepId;
	private MailingOptionsVO mailingOptions;
	/**
	 * Independent of the mailingOptions field. Setting mailingOptions does not change this flag,
	 * and this flag does not clear mailingOptions.
	 */
	private boolean   hasMailingOptions;
	private Long      status; 
	private Integer   completedStepNo;
	private Integer   pendingStepNo;
	/**
	 * Public field, so it can be changed directly as well as through setStatusName. Nothing ties
	 * it to the numeric status.
	 */
	public String     statusName;
	private Integer   fwoStepNo;
	private Long      copiedFromRdId;
	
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

	public Integer getCompletedStepNo()
	{
	    return completedStepNo;
	}

	public void setCompletedStepNo(Integer completedStepNo)
	{
	    this.completedStepNo = completedStepNo;
	}

	public Integer getPendingStepNo()
	{
	    return pendingStepNo;
	}

	public void setPendingStepNo(Integer pendingStepNo)
	{
	    this.pendingStepNo = pendingStepNo;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public Integer getFwoStepNo()
	{
	    return fwoStepNo;
	}

	public void setFwoStepNo(Integer fwoStepNo)
	{
	    this.fwoStepNo = fwoStepNo;
	}

	public Long getCopiedFromRdId() {
		return copiedFromRdId;
	}

	public void setCopiedFromRdId(Long copiedFromRdId) {
		this.copiedFromRdId = copiedFromRdId;
	}

	/**
	 * Keeps the caller's MailingOptionsVO object itself, so later changes to that object are seen
	 * through getMailingOptions.
	 */
	public void setMailingOptions(MailingOptionsVO mailingOptions) 
	{
		this.mailingOptions = mailingOptions;
	}

	public MailingOptionsVO getMailingOptions() 
	{
		return mailingOptions;
	}
}
