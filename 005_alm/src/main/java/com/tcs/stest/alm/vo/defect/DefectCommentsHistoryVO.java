/*
 * Plain serializable bean for one history entry: who commented, when, the text, the status at that
 * point, and a nested collection. Each accessor reads or writes its field with no checks.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;
import java.util.Collection;

/**
 * One entry of the comments history of a defect or backlog.
 */
public class DefectCommentsHistoryVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * Kept as a String, so no date parsing or format check happens here.
	 */
	private String timeStr;
	private String comments;
	private String status;
	/**
	 * Raw Collection, so the compiler checks no element type; it stays null until set.
	 */
	private Collection commentsList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Collection getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(Collection commentsList) {
		this.commentsList = commentsList;
	}
}
