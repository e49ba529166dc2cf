/*
 * Holds query input and results for workflow discussions on top of the inherited ALMQueryVO
 * fields: a count, a details list, and a discussion's numeric key and string id, each set and read
 * through its own accessor pair.
 */
package com.tcs.stest.alm.vo.workflowDiscussion;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;
import java.util.List;

public class WorkflowDiscussionQueryVO extends ALMQueryVO implements Serializable {

	private static final long serialVersionUID = -5125029511215709431L;
	private Long count;
	/**
	 * Raw List: its elements are untyped, so readers must cast each one, and the compiler does not
	 * check what is added.
	 */
	private List detailsList;
	private Long discIdPk;
	private String discussionId;
	

	
	/** default constructor */
	public WorkflowDiscussionQueryVO() {
	}
	
	/** clone constructor; copies no fields */
	public WorkflowDiscussionQueryVO(WorkflowDiscussionQueryVO otherBean) {
		// Delegates to the no-arg constructor, which runs the superclass's no-arg constructor, so
		// all four fields here start null. otherBean is never dereferenced, so a null argument is
		// accepted.
		this();
	}

	/** Copies no fields. */
	public void copy(WorkflowDiscussionQueryVO otherBean) {
	}

	public Long getCount() {
		return count;
	}


	public void setCount(Long count) {
		this.count = count;
	}


	public List getDetailsList() {
		return detailsList;
	}


	public void setDetailsList(List detailsList) {
		this.detailsList = detailsList;
	}

	public Long getDiscIdPk() {
		return discIdPk;
	}

	public void setDiscIdPk(Long discIdPk) {
		this.discIdPk = discIdPk;
	}
	
	public String getDiscussionId() {
		return discussionId;
	}

	public void setDiscussionId(String discussionId) {
		this.discussionId = discussionId;
	}
	

}
