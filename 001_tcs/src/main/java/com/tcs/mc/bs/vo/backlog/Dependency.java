/*
 * Holder for one backlog link, keyed by blogId. It also carries the summary, status and priority,
 * who made the link and when, its type, and onConditionCSV.
 */
package com.tcs.mc.bs.vo.backlog;

import com.tcs.mc.bs.vo.User;

/**
 * A backlog another backlog depends on.
 */
public class Dependency {

	private String blogId;
	/**
	 * onConditionCSV is one String, and this class neither splits nor checks it.
	 */
	private String onConditionCSV;
	private String summary;
	private String status;
	private String priority;
	private User linkedBy;
	/**
	 * linkedOn is a String, not a parsed time.
	 */
	private String linkedOn;
	private String type;

	/**
	 * This is the only constructor, so every instance starts with blogId set and all other fields
	 * null.
	 */
	public Dependency(String blogId) {
		this.blogId = blogId;
	}

	public String getBlogId() {
		return blogId;
	}

	public void setBlogId(String blogId) {
		this.blogId = blogId;
	}

	public String getOnConditionCSV() {
		return onConditionCSV;
	}

	public void setOnConditionCSV(String onConditionCSV) {
		this.onConditionCSV = onConditionCSV;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public User getLinkedBy() {
		return linkedBy;
	}

	public void setLinkedBy(User linkedBy) {
		this.linkedBy = linkedBy;
	}

	public String getLinkedOn() {
		return linkedOn;
	}

	public void setLinkedOn(String linkedOn) {
		this.linkedOn = linkedOn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
