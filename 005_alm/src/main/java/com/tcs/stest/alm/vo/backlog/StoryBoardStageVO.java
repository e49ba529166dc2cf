/*
 * Serializable holder for one stage's settings, status link, display values, audit fields and a
 * nested list of further StoryBoardStageVO objects. Seven core properties pass through the full
 * constructor, the copy constructor and copy(): wipLimit, waitTime, sequence, backlogStatusValue,
 * backlogStatusPk, stageName and stagePk. Every other property is set only through its own setter.
 */
package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;

public class StoryBoardStageVO implements Serializable {
	private static final long serialVersionUID = 3604574485753544021L;
	
	private Integer wipLimit;
	private Double waitTime;
	private Integer sequence;
	private String backlogStatusValue;
	private Long backlogStatusPk;
	private String stageName;
	/**
	 * Despite its name this holds an array of Long values, not text. The array reference is stored
	 * and returned as is, so callers share it.
	 */
	private Long[] toDeleteCSV;
	private Long stagePk;
	/**
	 * Stored as a String, unlike the Boolean isKanbanBoard below, so callers compare text rather
	 * than test a flag.
	 */
	private String isKanbanStage;
	private String colorCode;
	private String stateType;
	private Long teamPk;
	private Long lastUpdatedByUserPk;
	/**
	 * The two timestamps have package-private access, so same-package code can set them without
	 * the setters.
	 */
	Timestamp createdOn;
	Timestamp lastUpdatedOn;
	private String createdByUserName;
	private String lastUpdatedByUserName;
	private Boolean isKanbanBoard;
	/**
	 * Each element can carry its own nested list, so a tree of stages can be built; the setter
	 * requires an ArrayList, not just any List.
	 */
	private ArrayList<StoryBoardStageVO> storyBoardStageList;
	
	/**
	 * Assigning null restates the field defaults; all other fields are null as well.
	 */
	public StoryBoardStageVO() {
		wipLimit = null;
		waitTime = null;
		sequence = null;
		backlogStatusValue = null;
		backlogStatusPk = null;
		stageName = null;
		stagePk = null;
	}
	
	/**
	 * Argument order must match the copy constructor's call. Swapping backlogStatusValue and
	 * stageName, which are both Strings, would still compile but would exchange the two values.
	 */
	public StoryBoardStageVO(Integer wipLimit, Double waitTime, Integer sequence, String backlogStatusValue, Long backlogStatusPk, String stageName, Long stagePk) {
		this.wipLimit = wipLimit;
		this.waitTime = waitTime;
		this.sequence = sequence;
		this.backlogStatusValue = backlogStatusValue;
		this.backlogStatusPk = backlogStatusPk;
		this.stageName = stageName;
		this.stagePk = stagePk;
	}
	
	/**
	 * otherBean must be non-null. The new object gets only the seven core values and leaves
	 * toDeleteCSV, colorCode, teamPk, the audit fields and the nested list null.
	 */
	public StoryBoardStageVO(StoryBoardStageVO otherBean) {
		this(otherBean.getWipLimit(), otherBean.getWaitTime(), otherBean.getSequence(), otherBean.getBacklogStatusValue(), otherBean.getBacklogStatusPk(), otherBean.getStageName(), otherBean.getStagePk());
	}
	
	/**
	 * A null argument is ignored. Otherwise the seven core values are overwritten, and every other
	 * property of this object keeps its current value.
	 */
	public void copy(StoryBoardStageVO otherBean) {
		if (otherBean != null) {
			setWipLimit(otherBean.getWipLimit());
			setWaitTime(otherBean.getWaitTime());
			setSequence(otherBean.getSequence());
			setBacklogStatusValue(otherBean.getBacklogStatusValue());
			setBacklogStatusPk(otherBean.getBacklogStatusPk());
			setStageName(otherBean.getStageName());
			setStagePk(otherBean.getStagePk());
		}
	}
	
	/*
	 * Standard Getters for each of the properties....
	 */
	
	
	public Integer getWipLimit() { return wipLimit; }
	public void setWipLimit(Integer inValue) { this.wipLimit = inValue; }
	public Double getWaitTime() { return waitTime; }
	public void setWaitTime(Double inValue) { this.waitTime = inValue; }
	public Integer getSequence() { return sequence; }
	public void setSequence(Integer inValue) { this.sequence = inValue; }
	public String getBacklogStatusValue() { return backlogStatusValue; }
	public void setBacklogStatusValue(String inValue) { this.backlogStatusValue = inValue; }
	public Long getBacklogStatusPk() { return backlogStatusPk; }
	public void setBacklogStatusPk(Long inValue) { this.backlogStatusPk = inValue; }
	public String getStageName() { return stageName; }
	public Long[] getToDeleteCSV() { return toDeleteCSV; }
	public void setToDeleteCSV(Long[] inValue) { this.toDeleteCSV = inValue; }
	public void setStageName(String inValue) { this.stageName = inValue; }
	public Long getStagePk() { return stagePk; }
	public void setStagePk(Long inValue) { this.stagePk = inValue; }
	public String getIsKanbanStage() {
		return isKanbanStage;
	}
	public void setIsKanbanStage(String isKanbanStage) {
		this.isKanbanStage = isKanbanStage;
	}
	public String getColorCode() {
		return colorCode;
	}
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	public String getStateType() {
		return stateType;
	}
	public void setStateType(String stateType) {
		this.stateType = stateType;
	}
	public Long getTeamPk() {
		return teamPk;
	}
	public void setTeamPk(Long teamPk) {
		this.teamPk = teamPk;
	}
	public Long getLastUpdatedByUserPk() {
		return lastUpdatedByUserPk;
	}
	public void setLastUpdatedByUserPk(Long lastUpdatedByUserPk) {
		this.lastUpdatedByUserPk = lastUpdatedByUserPk;
	}
	public Timestamp getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}
	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}
	public String getCreatedByUserName() {
		return createdByUserName;
	}
	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}
	public String getLastUpdatedByUserName() {
		return lastUpdatedByUserName;
	}
	public void setLastUpdatedByUserName(String lastUpdatedByUserName) {
		this.lastUpdatedByUserName = lastUpdatedByUserName;
	}
	public Boolean getIsKanbanBoard() {
		return isKanbanBoard;
	}
	public void setIsKanbanBoard(Boolean isKanbanBoard) {
		this.isKanbanBoard = isKanbanBoard;
	}
	public ArrayList<StoryBoardStageVO> getStoryBoardStageList() {
		return storyBoardStageList;
	}
	public void setStoryBoardStageList(ArrayList<StoryBoardStageVO> storyBoardStageList) {
		this.storyBoardStageList = storyBoardStageList;
	}

}
