/*
 * Carries the inputs and results of a blame lookup on one file in a source repository: revision
 * range, user, repository and file URLs, the blame and line lists, change logs, a success flag
 * with message, and a project id. Only the five input fields pass through the full constructor,
 * the copy constructor and copy. The lists, change logs, outcome fields and project id are set
 * separately.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SourceCodeBlameVO implements Serializable {
	private static final long serialVersionUID = 8530214869213914325L;

	/**
	 * Boxed revision numbers stay null when no range is given; nothing here checks that start is
	 * not greater than end.
	 */
	private Long endRevisionNo;
	private Long startRevisionNo;
	private String userId;
	private String repoUrl;
	private String fileUrl;
	/**
	 * Declared as ArrayList rather than List, so callers must pass that concrete class; both lists
	 * are stored by reference.
	 */
	private ArrayList blameList;
	private ArrayList linesList;
 
	public SourceCodeBlameVO() {
		endRevisionNo = null;
		startRevisionNo = null;
		userId = null;
		repoUrl = null;
		fileUrl = null;

	}

	public SourceCodeBlameVO(Long endRevisionNo, Long startRevisionNo,
			String userId, String repoUrl, String fileUrl) {
		this.endRevisionNo = endRevisionNo;
		this.startRevisionNo = startRevisionNo;
		this.userId = userId;
		this.repoUrl = repoUrl;
		this.fileUrl = fileUrl;

	}

	/**
	 * A null source throws NullPointerException; the new object gets no lists and a fresh empty
	 * change log map.
	 */
	public SourceCodeBlameVO(SourceCodeBlameVO sourceCodeBlameVO) {
		this(sourceCodeBlameVO.getEndRevisionNo(), sourceCodeBlameVO
				.getStartRevisionNo(), sourceCodeBlameVO.getUserId(),
				sourceCodeBlameVO.getRepoUrl(), sourceCodeBlameVO.getFileUrl());
	}

	public void copy(SourceCodeBlameVO sourceCodeBlameVO) {
		if (sourceCodeBlameVO != null) {
			setEndRevisionNo(sourceCodeBlameVO.getEndRevisionNo());
			setStartRevisionNo(sourceCodeBlameVO.getStartRevisionNo());
			setUserId(sourceCodeBlameVO.getUserId());
			setRepoUrl(sourceCodeBlameVO.getRepoUrl());
			setFileUrl(sourceCodeBlameVO.getFileUrl());

		}
	}

	public Long getEndRevisionNo() {
		return endRevisionNo;
	}

	public void setEndRevisionNo(Long endRevisionNo) {
		this.endRevisionNo = endRevisionNo;
	}

	public Long getStartRevisionNo() {
		return startRevisionNo;
	}

	public void setStartRevisionNo(Long startRevisionNo) {
		this.startRevisionNo = startRevisionNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRepoUrl() {
		return repoUrl;
	}

	public void setRepoUrl(String repoUrl) {
		this.repoUrl = repoUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public ArrayList getBlameList() {
		return blameList;
	}

	public void setBlameList(ArrayList blameList) {
		this.blameList = blameList;
	}

	public ArrayList getLinesList() {
		return linesList;
	}

	public void setlinesList(ArrayList linesList) {
		this.linesList = linesList;
	}

	/**
	 * Initialized to an empty HashMap when the object is built, so getChangeLogs returns a usable
	 * map until setChangeLogs replaces it, possibly with null.
	 */
	HashMap changelogs = new HashMap();
	
	private boolean successful;
	private String message;
	private Long projectId;
	
	public void setChangeLogs(HashMap hmap) {
		this.changelogs = hmap;
	}

	public HashMap getChangeLogs() {
		return changelogs;
	}
	public boolean isSuccessful() {
		return successful;
	}
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
}
