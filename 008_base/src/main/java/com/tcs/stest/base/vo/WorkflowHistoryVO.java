/*
 * Records one workflow history entry as a serializable bean: comments, status, pendingWith, step
 * name, entry and completion timestamps with formatted string forms, cycle, item status, revision
 * number, transaction id and a list of discussion entries. The constructors and copy() handle only
 * the first six fields; the blank and full constructors leave the rest null, and the copy
 * constructor and copy() carry over just those six. The formatted strings, cycle, itemStatus,
 * itemRevisionNo, workflowTxnId and discussionVOList must be set through their own setters.
 * Timestamp and list references are shared, not duplicated.
 */
package com.tcs.stest.base.vo;

import com.tcs.stest.base.vo.workflowDiscussion.WorkflowDiscussionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * 
 * Value Object for bean 'WorkflowHistory'<br>
 */
public class WorkflowHistoryVO implements Serializable {

	private static final long serialVersionUID = -4301543791067634867L;

	private String comments;
	private Timestamp completionTime;
	private String status;
	private String pendingWith;
	private Timestamp entryTime;
	private String stepName;
	/**
	 * These formatted strings are independent fields; nothing here derives them from entryTime or
	 * completionTime, so changing a timestamp leaves its text unchanged unless its setter is also
	 * called.
	 */
	private String entryTimeFormattedStr;
	private String completionTimeFormattedStr;
	private String cycle;
	/**
	 * Package-private, unlike its neighbours, so classes in the same package can read or assign it
	 * directly without the accessors.
	 */
	DomainValueVO itemStatus;
	private String itemRevisionNo;
	private Long workflowTxnId;
	private List<WorkflowDiscussionVO> discussionVOList;
	/**
	 * Constructor to instantiate a blank value object.
	 */
	public WorkflowHistoryVO() {
		// Only six fields are assigned; the remaining fields are null through Java's defaults.
		comments = null;
		completionTime = null;
		status = null;
		pendingWith = null;
		entryTime = null;
		stepName = null;
	}

	/**
	 * Constructor to instantiate a value object with the specified values.
	 * 
	 */
	public WorkflowHistoryVO(String comments, Timestamp completionTime,
			String status, String pendingWith, Timestamp entryTime,
			String stepName) {
		this.comments = comments;
		this.completionTime = completionTime;
		this.status = status;
		this.pendingWith = pendingWith;
		this.entryTime = entryTime;
		this.stepName = stepName;
	}

	/**
	 * Constructor to instantiate a value object with the values of the specified value object.
	 * 
	 */
	public WorkflowHistoryVO(WorkflowHistoryVO otherBean) {
		// A null argument throws NullPointerException here; java.sql.Timestamp is mutable, so
		// calling setTime on a shared timestamp changes it for both objects.
		this(otherBean.getComments(), otherBean.getCompletionTime(),
				otherBean.getStatus(), otherBean.getPendingWith(),
				otherBean.getEntryTime(), otherBean.getStepName());
	}
	
	/**
	 * Copies the basic history values of the specified value object into this one.
	 * Does nothing if the given object is null.
	 * 
	 */
	public void copy(WorkflowHistoryVO otherBean) {
		if ( otherBean != null ) {
			this.setComments(otherBean.getComments());
			this.setCompletionTime(otherBean.getCompletionTime());
			this.setStatus(otherBean.getStatus());
			this.setPendingWith(otherBean.getPendingWith());
			this.setEntryTime(otherBean.getEntryTime());
			this.setStepName(otherBean.getStepName());
		}
	}
	
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Timestamp getCompletionTime() {
		return completionTime;
	}

	public void setCompletionTime(Timestamp completionTime) {
		this.completionTime = completionTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPendingWith() {
		return pendingWith;
	}

	public void setPendingWith(String pendingWith) {
		this.pendingWith = pendingWith;
	}

	public Timestamp getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(Timestamp entryTime) {
		this.entryTime = entryTime;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getEntryTimeFormattedStr() {
		return entryTimeFormattedStr;
	}

	public String getCompletionTimeFormattedStr() {
		return completionTimeFormattedStr;
	}

	public void setCompletionTimeFormattedStr(String completionTimeFormattedStr) {
		this.completionTimeFormattedStr = completionTimeFormattedStr;
	}

	public void setEntryTimeFormattedStr(String entryTimeFormattedStr) {
		this.entryTimeFormattedStr = entryTimeFormattedStr;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public DomainValueVO getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(DomainValueVO itemStatus) {
		this.itemStatus = itemStatus;
	}

	public String getItemRevisionNo() {
		return itemRevisionNo;
	}

	public void setItemRevisionNo(String itemRevisionNo) {
		this.itemRevisionNo = itemRevisionNo;
	}

	public Long getWorkflowTxnId() {
		return workflowTxnId;
	}

	public void setWorkflowTxnId(Long workflowTxnId) {
		this.workflowTxnId = workflowTxnId;
	}

	public List<WorkflowDiscussionVO> getDiscussionVOList() {
		return discussionVOList;
	}

	/**
	 * Stores the caller's list itself, so later additions by the caller show through.
	 */
	public void setDiscussionVOList(List<WorkflowDiscussionVO> discussionVOList) {
		this.discussionVOList = discussionVOList;
	}
	
}
