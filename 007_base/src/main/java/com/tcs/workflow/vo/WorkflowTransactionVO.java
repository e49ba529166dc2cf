/*
 * Packs what initiateWorkflow and routeWorkflow receive about one instance. It holds the
 * transaction id and name, a routing criterion, comments, the business key, the completed step,
 * the sending user, the target users and a toRole flag. It is a Serializable bean without logic,
 * so the caller and the engine are responsible for keeping these fields consistent.
 */
package com.tcs.workflow.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * A request to the workflow engine to start or route an instance.
 */
public class WorkflowTransactionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is a Long that starts null; claim, release and delegate in WorkflowService address
	 * work items by the same kind of Long id.
	 */
	private Long workflowTransactionId;
	private String transactionName;
	private String routingCriterion;
	private String comments;
	private BusinessKeyVO businessKey;
	private TransactionStepVO completedStepVO;
	private UserVO sourceUser;
	/**
	 * targetUsers is a raw Collection, and the element type is not fixed here.
	 */
	private Collection targetUsers;
	/**
	 * toRole is a primitive that defaults to false, so a request that never sets it is sent with
	 * false.
	 */
	private boolean toRole;

	public Long getWorkflowTransactionId() {
		return workflowTransactionId;
	}

	public void setWorkflowTransactionId(Long workflowTransactionId) {
		this.workflowTransactionId = workflowTransactionId;
	}

	public String getTransactionName() {
		return transactionName;
	}

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

	public String getRoutingCriterion() {
		return routingCriterion;
	}

	public void setRoutingCriterion(String routingCriterion) {
		this.routingCriterion = routingCriterion;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public BusinessKeyVO getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(BusinessKeyVO businessKey) {
		this.businessKey = businessKey;
	}

	public TransactionStepVO getCompletedStepVO() {
		return completedStepVO;
	}

	public void setCompletedStepVO(TransactionStepVO completedStepVO) {
		this.completedStepVO = completedStepVO;
	}

	public UserVO getSourceUser() {
		return sourceUser;
	}

	public void setSourceUser(UserVO sourceUser) {
		this.sourceUser = sourceUser;
	}

	public Collection getTargetUsers() {
		return targetUsers;
	}

	public void setTargetUsers(Collection targetUsers) {
		this.targetUsers = targetUsers;
	}

	public boolean isToRole() {
		return toRole;
	}

	public void setToRole(boolean toRole) {
		this.toRole = toRole;
	}
}
