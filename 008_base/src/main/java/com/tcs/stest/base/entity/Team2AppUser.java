/*
 * Records one membership of an AppUser in a Team, with who made the link, when, and whether it is
 * the user's default. The nested Factory builds Team2AppUserImpl instances and leaves the id null.
 * equals and hashCode rest solely on that id.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public abstract class Team2AppUser implements Serializable {

	private static final long serialVersionUID = 7421118910786779301L;

	/**
	 * Primitive, so it defaults to false and can never be null.
	 */
	private boolean isDefault;
	private Timestamp linkedOn;
	private Long id;

	private AppUser linkedBy;
	private Team team;
	private AppUser appuser;

	public Team2AppUser() {
		super();
	}

	public boolean isIsDefault() {
		return this.isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Timestamp getLinkedOn() {
		return this.linkedOn;
	}

	public void setLinkedOn(Timestamp linkedOn) {
		this.linkedOn = linkedOn;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public AppUser getLinkedBy() {
		return this.linkedBy;
	}

	public void setLinkedBy(AppUser linkedBy) {
		this.linkedBy = linkedBy;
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

	/**
	 * Equal only when identical or when both ids are non-null and equal; two unsaved links with
	 * null ids never match.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof Team2AppUser)) {
			return false;
		}
		Team2AppUser that = (Team2AppUser) object;
		if (this.id != null && that.getId() != null && this.id.equals(that.getId()))
			return true;
		return false;
	}

	/**
	 * Yields id.hashCode(), or 0 when id is null, consistent with equals.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static Team2AppUser newInstance() {
			return new Team2AppUserImpl();
		}

		/**
		 * Sets every field except id.
		 */
		public static Team2AppUser newInstance(Timestamp linkedOn, AppUser linkedBy, Team team, AppUser appuser,
				boolean isDefault) {
			final Team2AppUser entity = new Team2AppUserImpl();
			entity.setLinkedOn(linkedOn);
			entity.setLinkedBy(linkedBy);
			entity.setTeam(team);
			entity.setAppuser(appuser);
			entity.setIsDefault(isDefault);
			return entity;
		}
	}
}
