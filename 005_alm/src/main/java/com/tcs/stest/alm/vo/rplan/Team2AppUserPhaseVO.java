/*
 * Serializable holder of one user's team membership and capacity in a release phase, filled and
 * read only through its getters and setters.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;

/**
 * A user of a team in a release phase, with the user's capacity.
 */
public class Team2AppUserPhaseVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private Long teamId;
	private Long userId;
	private String userName;
	/**
	 * Boxed, so it can be null when no capacity is stored; the separate isCapacityDefined flag is
	 * not kept in step with it here.
	 */
	private Double userCapacity;
	private boolean isCapacityDefined;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Double getUserCapacity() {
		return userCapacity;
	}

	public void setUserCapacity(Double userCapacity) {
		this.userCapacity = userCapacity;
	}

	/**
	 * Named getIsCapacityDefined rather than isIsCapacityDefined, so JavaBeans introspection
	 * exposes the property as isCapacityDefined.
	 */
	public boolean getIsCapacityDefined() {
		return isCapacityDefined;
	}

	public void setIsCapacityDefined(boolean isCapacityDefined) {
		this.isCapacityDefined = isCapacityDefined;
	}
}
