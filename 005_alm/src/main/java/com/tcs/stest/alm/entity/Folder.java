/*
 * Holds the fields shared by folder records: a name, a sequence for ordering, a delete flag, a
 * PathMap, the owning team, the creating and updating users with their timestamps, and a hidden
 * flag. Each accessor stores or returns its field as given, with no checks or derived values. Two
 * folders are the same only when their ids match.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Common fields of the requirement and test case folders.
 */
public abstract class Folder implements Serializable {

	private static final long serialVersionUID = -3044411874949459441L;

	private Long id;
	private String name;
	/**
	 * This is an Integer, so it may be null, and nothing here keeps sequences unique or ordered
	 * among sibling folders.
	 */
	private Integer sequence;
	/**
	 * Both this String flag and hiddenFlag are only stored and returned here. Any value, including
	 * null, is accepted.
	 */
	private String deleteFlag;
	private PathMap pathMap;
	private Team team;
	private AppUser createdBy;
	private Timestamp createdOn;
	private AppUser lastUpdatedBy;
	private Timestamp lastUpdatedOn;
	private Boolean hiddenFlag;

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

	public Boolean getHiddenFlag() {
		return this.hiddenFlag;
	}

	public void setHiddenFlag(Boolean hiddenFlag) {
		this.hiddenFlag = hiddenFlag;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public PathMap getPathMap() {
		return this.pathMap;
	}

	public void setPathMap(PathMap pathMap) {
		this.pathMap = pathMap;
	}

	public Team getTeam() {
		return this.team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Folder)) {
			return false;
		}
		final Folder that = (Folder) object;
		// Name, path and team play no part in equality, so two folders with the same name are
		// distinct whenever their ids differ or either id is missing.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// A null id gives 0, so an instance's hash changes when its id is first assigned. Equal
		// instances always share a hash because both methods read only the id.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
