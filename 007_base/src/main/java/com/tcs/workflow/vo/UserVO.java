/*
 * Wraps a user id so that it can be passed to the engine, for example as the source user of a
 * WorkflowTransactionVO.
 */
package com.tcs.workflow.vo;

import java.io.Serializable;

/**
 * A user of the workflow engine.
 */
public class UserVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
