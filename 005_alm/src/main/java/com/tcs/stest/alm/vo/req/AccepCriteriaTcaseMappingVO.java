/*
 * Holds one test case linked to an acceptance criterion as plain strings for display: run status,
 * link details, id, name, status and priority with their colour codes, and run mode, plus a
 * numeric criterion id. Values go in through the full constructor or the setters and come out
 * through the getters. The copy constructor and copy() move the ten string fields between
 * instances but never touch criteriaId, so a copied object's criterion id stays null or keeps
 * whatever it already held.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;

public class AccepCriteriaTcaseMappingVO implements Serializable {
	
	/**
	 * Fixed serialization id: an instance serialized under this value deserializes only into a
	 * class declaring the same one, so changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = -7411084568353621391L;
	
	private String lastRunStatus;
	private String linkedOn;
	private String linkedBy;
	private String caseId;
	private String name;
	private String status;
	private String priority;
	private String colorCodePri;
	private String colorCodeStat;
	private String tcaseRunMode;
	
	/**
	 * Set only through setCriteriaId; no constructor and not copy() assign it, so it starts as
	 * null.
	 */
	private Long criteriaId;

	
	/**
	 * Assigning null here matches the defaults Java already gives reference fields; criteriaId is
	 * left at its default null as well.
	 */
	public AccepCriteriaTcaseMappingVO() {
		this.lastRunStatus = null;
		this.linkedOn = null;
		this.linkedBy = null;
		this.caseId = null;
		this.name = null;
		this.status = null;
		this.priority = null;
		this.colorCodePri = null;
		this.colorCodeStat = null;
		this.tcaseRunMode = null;
	}
	
	
	public AccepCriteriaTcaseMappingVO(String lastRunStatus, String linkedOn,
			String linkedBy, String caseId, String name, String status,
			String priority, String colorCodePri, String colorCodeStat,
			String tcaseRunMode) {
		super();
		this.lastRunStatus = lastRunStatus;
		this.linkedOn = linkedOn;
		this.linkedBy = linkedBy;
		this.caseId = caseId;
		this.name = name;
		this.status = status;
		this.priority = priority;
		this.colorCodePri = colorCodePri;
		this.colorCodeStat = colorCodeStat;
		this.tcaseRunMode = tcaseRunMode;
	}

	/**
	 * Calls every getter of otherBean, so a null argument throws NullPointerException, unlike
	 * copy(), which ignores null.
	 */
	public AccepCriteriaTcaseMappingVO(AccepCriteriaTcaseMappingVO otherBean) {
		this(otherBean.getLastRunStatus(), otherBean.getLinkedOn(), otherBean
				.getLinkedBy(), otherBean.getCaseId(), otherBean.getName(),
				otherBean.getStatus(), otherBean.getPriority(), otherBean
						.getColorCodePri(), otherBean.getColorCodeStat(),
				otherBean.getTcaseRunMode());
	}

	/**
	 * Overwrites the ten string fields with otherBean's values and does nothing for null;
	 * criteriaId keeps this object's value, so copying from a bean with criteriaId 7 into one
	 * holding 3 leaves 3.
	 */
	public void copy(AccepCriteriaTcaseMappingVO otherBean) {
		if (otherBean != null) {
			setLastRunStatus(otherBean.getLastRunStatus());
			setLinkedOn(otherBean.getLinkedOn());
			setLinkedBy(otherBean.getLinkedBy());
			setCaseId(otherBean.getCaseId());
			setName(otherBean.getName());
			setStatus(otherBean.getStatus());
			setPriority(otherBean.getPriority());
			setColorCodePri(otherBean.getColorCodePri());
			setColorCodeStat(otherBean.getColorCodeStat());
			setTcaseRunMode(otherBean.getTcaseRunMode());
		}
	}


	public String getLastRunStatus() {
		return lastRunStatus;
	}

	public void setLastRunStatus(String lastRunStatus) {
		this.lastRunStatus = lastRunStatus;
	}

	public String getLinkedOn() {
		return linkedOn;
	}

	public void setLinkedOn(String linkedOn) {
		this.linkedOn = linkedOn;
	}

	public String getLinkedBy() {
		return linkedBy;
	}

	public void setLinkedBy(String linkedBy) {
		this.linkedBy = linkedBy;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getColorCodePri() {
		return colorCodePri;
	}

	public void setColorCodePri(String colorCodePri) {
		this.colorCodePri = colorCodePri;
	}

	public String getColorCodeStat() {
		return colorCodeStat;
	}

	public void setColorCodeStat(String colorCodeStat) {
		this.colorCodeStat = colorCodeStat;
	}

	public String getTcaseRunMode() {
		return tcaseRunMode;
	}

	public void setTcaseRunMode(String tcaseRunMode) {
		this.tcaseRunMode = tcaseRunMode;
	}
	
	public Long getCriteriaId() {
		return criteriaId;
	}

	public void setCriteriaId(Long criteriaId) {
		this.criteriaId = criteriaId;
	}
	
	

}
