/*
 * Extends GenericVO with four slots for wall query, discussion reply and workflow discussion query
 * objects, so that one object can carry any of them between layers. Each accessor only stores or
 * returns its field, and all four fields start as null.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO;
import com.tcs.stest.base.vo.GenericVO;
import com.tcs.stest.vo.wall.DiscussionTopicReplyVO;
import com.tcs.stest.vo.wall.WallQueryVO;

/**
 * 
 * Generic VO carrying ALM related wall, discussion and workflow discussion VOs.
 * 
 * 
 */

public class ALMGenericVO extends GenericVO {
                
	/**
	 * query1 and wallQueryVO have the same type but are separate fields, so setting one leaves the
	 * other unchanged.
	 */
	private WallQueryVO query1;
	private WallQueryVO wallQueryVO; 
	private DiscussionTopicReplyVO discussionTopicReplyVO;
	private WorkflowDiscussionQueryVO workflowDiscussionQueryVO;

	public WallQueryVO getQuery1() {
		return query1;
	}

	public void setQuery1(WallQueryVO query1) {
		this.query1 = query1;
	}

	public WallQueryVO getWallQueryVO() {
		return wallQueryVO;
	}

	public void setWallQueryVO(WallQueryVO wallQueryVO) {
		this.wallQueryVO = wallQueryVO;
	}
	
	public DiscussionTopicReplyVO getDiscussionTopicReplyVO() {
		return discussionTopicReplyVO;
	}

	public void setDiscussionTopicReplyVO(
			DiscussionTopicReplyVO discussionTopicReplyVO) {
		this.discussionTopicReplyVO = discussionTopicReplyVO;
	}

	public WorkflowDiscussionQueryVO getWorkflowDiscussionQueryVO() {
		return workflowDiscussionQueryVO;
	}

	public void setWorkflowDiscussionQueryVO(
			WorkflowDiscussionQueryVO workflowDiscussionQueryVO) {
		this.workflowDiscussionQueryVO = workflowDiscussionQueryVO;
	}

}
