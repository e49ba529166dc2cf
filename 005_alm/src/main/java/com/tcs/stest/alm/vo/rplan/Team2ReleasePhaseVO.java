package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;

/**
 * Value Object to represent a Team object from the UI to server or vice versa.
 * 
 */
public class Team2ReleasePhaseVO implements Serializable {

	/**
	 * Fixed serialization id. The class has no explicit constructor, so the default one leaves id,
	 * teamVelocity and teamName null.
	 */
	private static final long serialVersionUID = -7132310031874829500L;
	private Long id;
	private Long teamVelocity;
	private String teamName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTeamVelocity() {
		return teamVelocity;
	}

	public void setTeamVelocity(Long teamVelocity) {
		this.teamVelocity = teamVelocity;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

}
