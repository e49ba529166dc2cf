/*
 * Holds one velocity figure for a team within a given release and phase, as a serializable bean
 * whose identity rests solely on its id.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.Team;

import java.io.Serializable;

/**
 * Velocity of a team in a release phase.
 */
public abstract class Team2ReleasePhase implements Serializable {

	/**
	 * Keep this value fixed so serialized instances stay readable; changing it makes Java reject
	 * forms serialized earlier.
	 */
	private static final long serialVersionUID = -628853807619873492L;

	private Long id;
	private Team team;
	private Release release;
	private Phase phase;
	private Integer velocity;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Team getTeam() {
		return this.team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public Release getRelease() {
		return this.release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}

	public Phase getPhase() {
		return this.phase;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	public Integer getVelocity() {
		return this.velocity;
	}

	public void setVelocity(Integer velocity) {
		this.velocity = velocity;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Team2ReleasePhase)) {
			return false;
		}
		final Team2ReleasePhase that = (Team2ReleasePhase) object;
		// False when either id is null, so unsaved instances match only by the reference check
		// above; two objects with id 7 are equal even if their team or velocity differ.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
