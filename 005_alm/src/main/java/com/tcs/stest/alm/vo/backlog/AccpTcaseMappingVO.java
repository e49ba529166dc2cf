/*
 * Holds one test case's name, caseId and last run status, plus its run mode, priority and status
 * as DomainValueVO objects, in one serializable bean. Values get in through the six-argument
 * constructor, the setters, the copy constructor or copy(). Every one of these paths assigns the
 * fields directly without cloning, so a copy shares the same DomainValueVO instances with its
 * source.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

public class AccpTcaseMappingVO implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * current value fail to deserialize.
	 */
	private static final long serialVersionUID = 1151379249182891004L;
	private String lastRunStatus;
	private DomainValueVO runMode;
	private String name;
	private DomainValueVO priority;
	private DomainValueVO status;
	private String caseId;

	public AccpTcaseMappingVO() {
		this.lastRunStatus = null;
		this.runMode = null;
		this.name = null;
		this.priority = null;
		this.status = null;
		this.caseId = null;
	}

	public AccpTcaseMappingVO(String lastRunStatus, DomainValueVO runMode,
			String name, DomainValueVO priority, DomainValueVO status,
			String caseId) {
		this.lastRunStatus = lastRunStatus;
		this.runMode = runMode;
		this.name = name;
		this.priority = priority;
		this.status = status;
		this.caseId = caseId;
	}

	/**
	 * Copy Constructor.
	 */
	public AccpTcaseMappingVO(AccpTcaseMappingVO otherBean) {
		// Reads the source through its getters, so a null otherBean throws NullPointerException
		// here, unlike copy(), which ignores null.
		this(otherBean.getLastRunStatus(), otherBean.getRunMode(), otherBean
				.getName(), otherBean.getPriority(), otherBean.getStatus(),
				otherBean.getCaseId());
	}

	/**
	 * Overwrites all six fields in place from otherBean, and a null argument leaves this object
	 * unchanged. Null fields in otherBean are copied as null, not skipped.
	 */
	public void copy(AccpTcaseMappingVO otherBean) {
		if (otherBean != null) {
			this.setLastRunStatus(otherBean.getLastRunStatus());
			this.setRunMode(otherBean.getRunMode());
			this.setName(otherBean.getName());
			this.setPriority(otherBean.getPriority());
			this.setStatus(otherBean.getStatus());
			this.setCaseId(otherBean.getCaseId());
		}
	}

	public String getLastRunStatus() {
		return this.lastRunStatus;
	}

	public void setLastRunStatus(String lastRunStatus) {
		this.lastRunStatus = lastRunStatus;
	}

	/**
	 * 
	 * @return Returns the run mode of the test case
	 */

	public DomainValueVO getRunMode() {
		return runMode;
	}

	/**
	 * Sets the run mode of the test case
	 */

	public void setRunMode(DomainValueVO runMode) {
		this.runMode = runMode;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return Returns the test case priority
	 */

	public DomainValueVO getPriority() {
		return priority;
	}

	/**
	 * Sets the test case priority
	 */

	public void setPriority(DomainValueVO priority) {
		this.priority = priority;
	}

	/**
	 * 
	 * 
	 * @return Returns the test case status
	 */

	public DomainValueVO getStatus() {
		return status;
	}

	/**
	 * Sets the test case status
	 */

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public String getCaseId() {
		return this.caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

}
