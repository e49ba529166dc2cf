/*
 * Records the capacity one AppUser has in one Team during one Phase. The three references and the
 * capacity are each set separately, and identity is taken from the id.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;

/**
 * Capacity of a team member in a phase.
 */
public abstract class Team2AppUserPhase implements Serializable {

	private static final long serialVersionUID = -2418029546276128612L;

	private Long id;
	private Team team;
	private AppUser appuser;
	private Phase phase;
	/**
	 * Boxed Long with no unit or range fixed here, so zero, negative or null capacities are stored
	 * as given; summing them needs a null check before unboxing.
	 */
	private Long capacity;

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

	public AppUser getAppuser() {
		return this.appuser;
	}

	public void setAppuser(AppUser appuser) {
		this.appuser = appuser;
	}

	public Phase getPhase() {
		return this.phase;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	public Long getCapacity() {
		return this.capacity;
	}

	public void setCapacity(Long capacity) {
		this.capacity = capacity;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Team2AppUserPhase)) {
			return false;
		}
		final Team2AppUserPhase that = (Team2AppUserPhase) object;
		// A second record for the same team, user and phase is not equal to the first unless the
		// ids match, so equals does not stop duplicates.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
