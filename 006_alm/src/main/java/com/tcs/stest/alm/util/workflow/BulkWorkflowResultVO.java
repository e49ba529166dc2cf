package com.tcs.stest.alm.util.workflow;

import java.io.Serializable;

/**
 * One item processed by a bulk workflow action: its id and its working version before and after.
 */
public class BulkWorkflowResultVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so either version id can be null. prevWorkingVersionId holds the id before the
	 * action and workingVersionId the id after it.
	 */
	private String entityId;
	private Long prevWorkingVersionId;
	private Long workingVersionId;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public Long getPrevWorkingVersionId() {
		return prevWorkingVersionId;
	}

	public void setPrevWorkingVersionId(Long prevWorkingVersionId) {
		this.prevWorkingVersionId = prevWorkingVersionId;
	}

	public Long getWorkingVersionId() {
		return workingVersionId;
	}

	public void setWorkingVersionId(Long workingVersionId) {
		this.workingVersionId = workingVersionId;
	}
}
