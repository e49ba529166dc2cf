/*
 * Query holder that extends RequirementQueryVO and adds a blog type key, a list of backlog status
 * keys and two board flags. It overrides the project and team id accessors so that those values
 * are kept in this class's own fields.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.req.RequirementQueryVO;

import java.io.Serializable;
import java.util.List;

public class StoryBoardStageQueryVO extends RequirementQueryVO implements Serializable {
	private static final long serialVersionUID = 8400925002031233177L;

	private Long projectId;
	private Long blogTypePk;
	private Long teamId;
	/**
	 * Raw List, so the element type of the status keys is not enforced.
	 */
	private List backlogStatusPkList;
	/**
	 * Boolean wrappers give three states, with null meaning unset; unboxing a null into a boolean
	 * throws a NullPointerException.
	 */
	private Boolean isKanbanBoard;
	private Boolean isFromPortfolioBoard;
	
	public StoryBoardStageQueryVO() {
		projectId = null;
		blogTypePk = null;
	}
	
	public StoryBoardStageQueryVO(Long projectId, Long blogTypePk) {
		this.projectId = projectId;
		this.blogTypePk = blogTypePk;
	}
	
	/**
	 * The copy constructor and copy() carry only projectId and blogTypePk. The team id, the status
	 * list, both flags and every inherited property are not copied.
	 */
	public StoryBoardStageQueryVO(StoryBoardStageQueryVO otherBean) {
		this(otherBean.getProjectId(), otherBean.getBlogTypePk());
	}
	
	public void copy(StoryBoardStageQueryVO otherBean) {
		if (otherBean != null) {
			setProjectId(otherBean.getProjectId());
			setBlogTypePk(otherBean.getBlogTypePk());
		}
	}
	
	/*
	 * Standard Getters for each of the properties....
	 */
	
	
	@Override
	public Long getProjectId() { return projectId; }
	/**
	 * These overrides read and write this class's own fields, so superclass code that calls them
	 * through dynamic dispatch sees the values stored here.
	 */
	@Override
	public void setProjectId(Long inValue) { this.projectId = inValue; }
	public Long getBlogTypePk() { return blogTypePk; }
	@Override
	public Long getTeamId() { return teamId; }
	@Override
	public void setTeamId(Long inValue) { this.teamId = inValue; }
	public void setBlogTypePk(Long inValue) { this.blogTypePk = inValue; }
	
	public List getBacklogStatusPkList() {
		return backlogStatusPkList;
	}

	public void setBacklogStatusPkList(List backlogStatusPkList) {
		this.backlogStatusPkList = backlogStatusPkList;
	}

	public Boolean getIsKanbanBoard() {
		return isKanbanBoard;
	}

	public void setIsKanbanBoard(Boolean isKanbanBoard) {
		this.isKanbanBoard = isKanbanBoard;
	}

	public Boolean getIsFromPortfolioBoard() {
		return isFromPortfolioBoard;
	}

	public void setIsFromPortfolioBoard(Boolean isFromPortfolioBoard) {
		this.isFromPortfolioBoard = isFromPortfolioBoard;
	}
}
