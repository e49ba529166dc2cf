package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * 
 * Value Object for bean 'WorkListCount'<br>
 */
public class WorkListCountVO implements Serializable {

	private static final long serialVersionUID = -2692254490555911916L;

	private Integer notificationCount;
	private Integer taskCount;
	private Integer discussionCount;
	private Integer workflowCount;
	/**
	 * Held independently of the four counts; nothing here computes or checks it against their sum,
	 * for example 2+3+1+4 = 10.
	 */
	private Integer total;

	/**
	 * Constructor to instantiate a blank value object.
	 */
	public WorkListCountVO() {
		notificationCount = null;
		taskCount = null;
		discussionCount = null;
		workflowCount = null;
		// All null by default, so a blank object reports no counts instead of zeros; callers must
		// check for null before unboxing.
		total = null;
	}

	/**
	 * Constructor to instantiate a value object with the specified values.
	 * 
	 */
	public WorkListCountVO(Integer notificationCount, Integer taskCount,
			Integer discussionCount, Integer workflowCount, Integer total) {
		this.notificationCount = notificationCount;
		this.taskCount = taskCount;
		this.discussionCount = discussionCount;
		this.workflowCount = workflowCount;
		this.total = total;
	}

	/**
	 * Constructor to instantiate a value object with the values of the specified value object.
	 * 
	 */
	public WorkListCountVO(WorkListCountVO otherBean) {
		this(otherBean.getNotificationCount(), otherBean.getTaskCount(),
				otherBean.getDiscussionCount(), otherBean.getWorkflowCount(),
				otherBean.getTotal());
	}
	
	/**
	 * Copies the values of the specified value object into this one.
	 * Does nothing if the given object is null.
	 * 
	 */
	public void copy(WorkListCountVO otherBean) {
		if ( otherBean != null ) {
			this.setNotificationCount(otherBean.getNotificationCount());
			this.setTaskCount(otherBean.getTaskCount());
			this.setDiscussionCount(otherBean.getDiscussionCount());
			this.setWorkflowCount(otherBean.getWorkflowCount());
			this.setTotal(otherBean.getTotal());
		}
	}
	
	public Integer getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(Integer notificationCount) {
		this.notificationCount = notificationCount;
	}

	public Integer getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(Integer taskCount) {
		this.taskCount = taskCount;
	}

	public Integer getDiscussionCount() {
		return discussionCount;
	}

	public void setDiscussionCount(Integer discussionCount) {
		this.discussionCount = discussionCount;
	}

	public Integer getWorkflowCount() {
		return workflowCount;
	}

	public void setWorkflowCount(Integer workflowCount) {
		this.workflowCount = workflowCount;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
