/*
 * Backlog item holder. It adds its own id and current owner to the creation, update, check-in,
 * checkout and field data it inherits from RequirementBase.
 */
package com.tcs.mc.bs.vo.backlog;

import com.tcs.mc.bs.vo.RequirementBase;
import com.tcs.mc.bs.vo.User;

/**
 * A backlog item.
 */
public class Backlog extends RequirementBase {

	private String backlogId;
	private User currentOwner;

	public String getBacklogId() {
		return backlogId;
	}

	public void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public User getCurrentOwner() {
		return currentOwner;
	}

	public void setCurrentOwner(User currentOwner) {
		this.currentOwner = currentOwner;
	}
}
