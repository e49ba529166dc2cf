/*
 * Holds one workflow history entry: the step, its status, who it is pending with, comments, and
 * entry and completion times in both Timestamp and preformatted string form. It also holds the
 * cycle, item status, revision, transaction id and discussion entries. Construction and copying
 * cover only the six core fields; the formatted strings and all later fields must be set on their
 * own. Nothing here keeps the Timestamp and string forms in step.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class WorkflowHistoryVO implements Serializable {

	
	/**
	 * 
	 * This Class passes the workflow history details from service layer to repository layer.
	 * 
	 */

	private static final long serialVersionUID = -4301543791067634867L;
	
	private String comments;
	private Timestamp completionTime;
	private String status;
	private String pendingWith;
	/**
	 * Each Timestamp has a matching formatted string field below; setting one never updates the
	 * other, so callers fill both.
	 */
	private Timestamp entryTime;
	private String stepName;
	private String entryTimeFormattedStr;
	private String completionTimeFormattedStr;
	private String cycle;
	/**
	 * Has no private modifier, so classes in this package can read and write it directly,
	 * bypassing the accessors.
	 */
	DomainValueVO itemStatus;
	private String itemRevisionNo;
	private Long workflowTxnId;
	private List <WorkflowDiscussionVO> discussionVOList;

	/**
	 * Explicitly nulls the six core fields, which is already Java's default; the remaining fields
	 * start null as well.
	 */
	public WorkflowHistoryVO()
	{
		//start null
		comments = null;
		completionTime = null;
		status = null;
		pendingWith = null;
		entryTime = null;
		stepName = null;
	}
	/**
	 * Constructor
	 * 
	 * */
	public WorkflowHistoryVO(String comments, Timestamp completionTime, String status, String pendingWith, Timestamp entryTime, String stepName )
	{
		this.comments = comments;
		this.completionTime = completionTime;
		this.status = status;
		this.pendingWith = pendingWith;
		this.entryTime = entryTime;
		this.stepName = stepName;
	}
	
	/**
	 * Copy Constructor
	 * 
	 * */
	public WorkflowHistoryVO(WorkflowHistoryVO otherBean)
	{
		// Reads from otherBean with no check, so a null argument throws NullPointerException. The
		// Timestamp objects are shared, not duplicated, so changing one through setTime or
		// setNanos on either bean affects both.
		this ( otherBean.getComments(),otherBean.getCompletionTime(),otherBean.getStatus(),otherBean.getPendingWith(),otherBean.getEntryTime(),otherBean.getStepName() );
	}
	
	/**
	 * Getters and Setters
	 *
	*/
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
	
	/**
	 * @idea To copy the object
	 * @param otherBean
	 * 		  The other bean to be copied.
	 * 
	 * */
	public void copy( WorkflowHistoryVO otherBean ){
		// Null is ignored here. For a non-null source only the six core fields are overwritten,
		// and cycle, itemStatus, discussionVOList and the formatted strings keep their existing
		// values.
		if(otherBean != null)
		{
			setComments(otherBean.getComments());
			setCompletionTime(otherBean.getCompletionTime());
			setStatus(otherBean.getStatus());
			setPendingWith(otherBean.getPendingWith());
			setEntryTime(otherBean.getEntryTime());
			setStepName(otherBean.getStepName());
		}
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
	/**
	 * Returns the stored list itself, so changes the caller makes to it are seen by this bean.
	 */
	public List<WorkflowDiscussionVO> getDiscussionVOList() {
		return discussionVOList;
	}
	public void setDiscussionVOList(List<WorkflowDiscussionVO> discussionVOList) {
		this.discussionVOList = discussionVOList;
	}
	
}
