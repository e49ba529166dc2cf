/*
 * Outcome of a server call as handed back to SDK callers. SdkExample takes getId as the new
 * defect's id and prints getMessages after both the add and the update.
 */
package com.tcs.mc.bs.vo;

import java.util.List;

/**
 * Outcome of a call: whether it succeeded, its messages and the id of what it made.
 */
public class Status {

	/**
	 * A primitive boolean that stays false until setSuccess(true) is called.
	 */
	private boolean success;
	private List<String> messages;
	private String id;
	/**
	 * runId and runStatus are kept apart from id and remain null unless set.
	 */
	private String runId;
	private String runStatus;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRunId() {
		return runId;
	}

	public void setRunId(String runId) {
		this.runId = runId;
	}

	public String getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(String runStatus) {
		this.runStatus = runStatus;
	}
}
