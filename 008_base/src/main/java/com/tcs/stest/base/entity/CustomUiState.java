/*
 * Holds one saved UI state: a name, a state id, the state data as one string, a public flag, the
 * owner's key as a bare Long, a project id and an optional team object. Accessors store values as
 * given, and equality uses id only.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;

/**
 * Abstract saved grid view of a user, optionally shared with a team.
 */
public abstract class CustomUiState implements Serializable {

	private static final long serialVersionUID = -1990942732137048025L;

	private Long id;
	private String name;
	private String stateId;
	/**
	 * Stored as one opaque string; nothing here parses or checks its content.
	 */
	private String stateData;
	/**
	 * A String rather than a boolean, so callers must agree on the text it holds.
	 */
	private String publicFlag;
	/**
	 * The owner is kept as a number while the team is kept as an object, so the two are set and
	 * read in different ways.
	 */
	private Long userPk;
	private Long projectId;
	private Team team;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStateId() {
		return this.stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getStateData() {
		return this.stateData;
	}

	public void setStateData(String stateData) {
		this.stateData = stateData;
	}

	public String getPublicFlag() {
		return this.publicFlag;
	}

	public void setPublicFlag(String publicFlag) {
		this.publicFlag = publicFlag;
	}

	public Long getUserPk() {
		return this.userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public Long getProjectId() {
		return this.projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Team getTeam() {
		return this.team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof CustomUiState))
			return false;
		final CustomUiState that = (CustomUiState) object;
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
