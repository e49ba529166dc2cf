/*
 * Holds one board stage: a name, a sequence position, a colour code, Kanban settings
 * (isKanbanStage, stateType, wipLimit, maxWaitTime), a DomainValues status, a Team and audit
 * fields. The fields are declared in groups between accessors, but all of them belong to the same
 * object. equals and hashCode read the id alone. The nested Factory builds a StoryBoardStageImpl
 * and sets every field except id through the setters.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * This is a POJO class
 * 
 */
public abstract class StoryBoardStage implements Serializable {

	
	private static final long serialVersionUID = 2423175626007775024L;
	private Timestamp createdOn;
	private Timestamp lastUpdatedOn;
	private String name;
	/**
	 * An Integer, so it may be null; nothing in this class keeps sequences unique or ordered
	 * within a team.
	 */
	private Integer sequence;
	private String colorCode;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	/**
	 * Starts as 'N' when built by the no-argument Factory method, but the full Factory passes its
	 * argument straight to the setter, so a null there replaces the default with null.
	 */
	private Character isKanbanStage = 'N';
	/**
	 * Single-character code; no set of allowed values is enforced here.
	 */
	private Character stateType;
	/**
	 * wipLimit and maxWaitTime are boxed and unchecked, so null, zero or negative values are all
	 * stored as given.
	 */
	private Integer wipLimit;
	private Double maxWaitTime;
	
	public Character getIsKanbanStage() {
		return isKanbanStage;
	}

	public void setIsKanbanStage(Character isKanbanStage) {
		this.isKanbanStage = isKanbanStage;
	}

	public Character getStateType() {
		return stateType;
	}

	public void setStateType(Character stateType) {
		this.stateType = stateType;
	}

	public Integer getWipLimit() {
		return wipLimit;
	}

	public void setWipLimit(Integer wipLimit) {
		this.wipLimit = wipLimit;
	}

	public Double getMaxWaitTime() {
		return maxWaitTime;
	}

	public void setMaxWaitTime(Double maxWaitTime) {
		this.maxWaitTime = maxWaitTime;
	}

	private Long id;
	private DomainValues status;
	private Team team;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public DomainValues getStatus() {
		return status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	private AppUser createdBy;

	public AppUser getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	private AppUser lastUpdatedBy;

	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof StoryBoardStage)) {
			return false;
		}
		StoryBoardStage that = (StoryBoardStage) object;
		// Stages with a null id are equal only to themselves.
		if (this.id == null || that.getId() == null
				|| !this.id.equals(that.getId())) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		int hashCode = 0;
		// hashCode starts at 0, so the sum is just id.hashCode(): id 12L gives 12, and a null id
		// gives 0.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static StoryBoardStage newInstance() {
			return new StoryBoardStageImpl();
		}

		/**
		 * Takes thirteen arguments, every field but id, in the same order as the setter calls
		 * below.
		 */
		public static StoryBoardStage newInstance(Timestamp createdOn, Timestamp lastUpdatedOn, String name, Integer sequence, String colorCode, Character isKanbanStage, Character stateType, Integer wipLimit, Double maxWaitTime, DomainValues status, Team team, AppUser createdBy, AppUser lastUpdatedBy) {
			StoryBoardStage entity = new StoryBoardStageImpl();
			entity.setCreatedOn(createdOn);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setName(name);
			entity.setSequence(sequence);
			entity.setColorCode(colorCode);
			entity.setIsKanbanStage(isKanbanStage);
			entity.setStateType(stateType);
			entity.setWipLimit(wipLimit);
			entity.setMaxWaitTime(maxWaitTime);
			entity.setStatus(status);
			entity.setTeam(team);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			return entity;
		}

	}
}
