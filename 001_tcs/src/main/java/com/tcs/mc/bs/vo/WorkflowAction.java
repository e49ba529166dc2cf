/*
 * Holder for one routing choice on an item: the button that names it, its routing criterion and
 * resulting status, the users it may be sent to, and the chosen user with comments.
 */
package com.tcs.mc.bs.vo;

import java.util.List;

/**
 * One workflow routing an item can take, and the choice made for it.
 */
public class WorkflowAction {

	private String buttonName;
	private String routingCriterion;
	/**
	 * A plain flag that is false by default. This class does not check it against assignToUser or
	 * toUserList.
	 */
	private boolean userAllocationReqd;
	private String status;
	/**
	 * Stored and returned by reference, without a copy.
	 */
	private List<User> toUserList;
	/**
	 * Held as a single User, separate from toUserList.
	 */
	private User assignToUser;
	private String comments;

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getRoutingCriterion() {
		return routingCriterion;
	}

	public void setRoutingCriterion(String routingCriterion) {
		this.routingCriterion = routingCriterion;
	}

	public boolean isUserAllocationReqd() {
		return userAllocationReqd;
	}

	public void setUserAllocationReqd(boolean userAllocationReqd) {
		this.userAllocationReqd = userAllocationReqd;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<User> getToUserList() {
		return toUserList;
	}

	public void setToUserList(List<User> toUserList) {
		this.toUserList = toUserList;
	}

	public User getAssignToUser() {
		return assignToUser;
	}

	public void setAssignToUser(User assignToUser) {
		this.assignToUser = assignToUser;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
