/*
 * A work item bean: id, assignee, last update time and user, a map of named Field values, schedule
 * slippage, and flags for what can be done with the task. Accessors read and write the private
 * fields directly with no validation.
 */
package com.tcs.mc.bs.vo.task;

import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.User;

import java.util.Map;

public class Task {

	private String taskId;
	private User assignedTo;
	private String lastUpdatedOn;
	private User lastUpdatedBy;
	/**
	 * The setter keeps the caller's map itself and the getter hands that same map back, so edits
	 * through either are seen by both; it is null until set.
	 */
	private Map<String, Field> fieldValues;
	private String scheduleSlippage;
	/**
	 * These permission and state flags are primitives, so every one reads false on a new task
	 * until a setter turns it on; they are independent, and nothing here stops, say, isClosed and
	 * isClosable both being true.
	 */
	private boolean isClaimable;
	private boolean isReleasable;
	private boolean isDelegatable;
	private boolean isClosable;
	private boolean isWorkLoggable;
	private boolean isClosed;
	private boolean isAssignedToOther;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public User getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(User assignedTo) {
		this.assignedTo = assignedTo;
	}

	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public User getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(User lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}

	public String getScheduleSlippage() {
		return scheduleSlippage;
	}

	public void setScheduleSlippage(String scheduleSlippage) {
		this.scheduleSlippage = scheduleSlippage;
	}

	public boolean isClaimable() {
		return isClaimable;
	}

	public void setClaimable(boolean isClaimable) {
		this.isClaimable = isClaimable;
	}

	public boolean isReleasable() {
		return isReleasable;
	}

	public void setReleasable(boolean isReleasable) {
		this.isReleasable = isReleasable;
	}

	public boolean isDelegatable() {
		return isDelegatable;
	}

	public void setDelegatable(boolean isDelegatable) {
		this.isDelegatable = isDelegatable;
	}

	public boolean isClosable() {
		return isClosable;
	}

	public void setClosable(boolean isClosable) {
		this.isClosable = isClosable;
	}

	public boolean isWorkLoggable() {
		return isWorkLoggable;
	}

	public void setWorkLoggable(boolean isWorkLoggable) {
		this.isWorkLoggable = isWorkLoggable;
	}

	public boolean isClosed() {
		return isClosed;
	}

	public void setClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	public boolean isAssignedToOther() {
		return isAssignedToOther;
	}

	public void setAssignedToOther(boolean isAssignedToOther) {
		this.isAssignedToOther = isAssignedToOther;
	}

}
