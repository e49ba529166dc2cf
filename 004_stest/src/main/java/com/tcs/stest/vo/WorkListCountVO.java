/*
 * Holds a total and four separate counts as a serializable bean of nullable Integers. Every
 * constructor and copy() carry all five values. Nothing here derives total from the other four, so
 * keeping it consistent with them is up to whoever fills the object.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class WorkListCountVO implements Serializable {

	private static final long serialVersionUID = -4943900459090582996L;
	
	/**
	 * All counts start as null, not zero, so unboxing an unset count into an int throws
	 * NullPointerException.
	 */
	private Integer total = null;
	private Integer workflowCount = null;
	private Integer discussionCount = null;
	private Integer taskCount = null;
	private Integer notificationCount = null;	
	
	public WorkListCountVO(){
	}
	
	public WorkListCountVO(Integer total, Integer workflowCount, Integer discussionCount, Integer taskCount, Integer notificationCount){
		super();
		this.total = total;
		this.workflowCount = workflowCount;
		this.discussionCount = discussionCount;
		this.taskCount = taskCount;
		this.notificationCount = notificationCount;
	}
	
	/**
	 * Calls getters on otherBean without a check, so null throws NullPointerException.
	 */
	public WorkListCountVO(WorkListCountVO otherBean){
		this(otherBean.getTotal(), otherBean.getWorkflowCount(), otherBean.getDiscussionCount(), otherBean.getTaskCount(), otherBean.getNotificationCount());
	}
	
	/**
	 * Replaces all five counts, including with nulls from otherBean; a null argument changes
	 * nothing.
	 */
	public void copy(WorkListCountVO otherBean){
		if(otherBean != null){
			setTotal(otherBean.getTotal());
			setWorkflowCount(otherBean.getWorkflowCount());
			setDiscussionCount(otherBean.getDiscussionCount());
			setTaskCount(otherBean.getTaskCount());
			setNotificationCount(otherBean.getNotificationCount());
		}
	}	
    
    public Integer getTotal() {
        return this.total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getWorkflowCount() {
        return this.workflowCount;
    }

    public void setWorkflowCount(Integer workflowCount) {
        this.workflowCount = workflowCount;
    }

    public Integer getDiscussionCount() {
        return discussionCount;
    }

    public void setDiscussionCount(Integer discussionCount) {
        this.discussionCount = discussionCount;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public Integer getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(Integer notificationCount) {
        this.notificationCount = notificationCount;
    }	
}
