/*
 * Holds one assignment of a test step to a user as three Long ids: the set-to-case map id, the
 * test step id and the assigned user id. The constructors and copy() always move all three fields
 * together.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;

/**
 * Value Object to represent a test step to user assignment from the UI to server or vice versa.
 * 
 */
public class StepToUserMapVO implements Serializable {

	private static final long serialVersionUID = 4590288161031004524L;

	private Long setToCaseMapId;
	private Long testStepId;
	private Long assignedToId;

	public StepToUserMapVO() {
		super();
		this.setToCaseMapId = null;
		this.testStepId = null;
		this.assignedToId = null;
	}

	/**
	 * Accepts null for any of the three ids; nothing is checked.
	 */
	public StepToUserMapVO(Long setToCaseMapId, Long testStepId, Long assignedToId) {
		super();
		this.setToCaseMapId = setToCaseMapId;
		this.testStepId = testStepId;
		this.assignedToId = assignedToId;
	}

	/**
	 * Reads all three ids through the getters, so a null otherBean throws NullPointerException.
	 */
	public StepToUserMapVO(StepToUserMapVO otherBean) {
		this(otherBean.getSetToCaseMapId(), otherBean.getTestStepId(), otherBean.getAssignedToId());
	}

	/**
	 * Does nothing when otherBean is null; otherwise it overwrites all three ids, including with
	 * nulls from the source.
	 */
	public void copy(StepToUserMapVO otherBean) {
		if (otherBean != null) {
			this.setSetToCaseMapId(otherBean.getSetToCaseMapId());
			this.setTestStepId(otherBean.getTestStepId());
			this.setAssignedToId(otherBean.getAssignedToId());
		}
	}

	public Long getSetToCaseMapId() {
		return setToCaseMapId;
	}

	public void setSetToCaseMapId(Long setToCaseMapId) {
		this.setToCaseMapId = setToCaseMapId;
	}

	public Long getTestStepId() {
		return testStepId;
	}

	public void setTestStepId(Long testStepId) {
		this.testStepId = testStepId;
	}

	public Long getAssignedToId() {
		return assignedToId;
	}

	public void setAssignedToId(Long assignedToId) {
		this.assignedToId = assignedToId;
	}

}
