/*
 * Abstract Serializable record that ties a board name to a JSON text, along with who last updated
 * it and when. Identity is the id alone.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Order of the items on a board, kept as a JSON string.
 */
public abstract class BoardToItemJsonOrder implements Serializable {

	/**
	 * This fixed value lets Java serialization match streams to this class. Changing it makes
	 * older serialized data unreadable.
	 */
	private static final long serialVersionUID = -3576703826394315776L;

	private Long id;
	private String boardName;
	/**
	 * The JSON is kept as an unparsed String. Nothing here checks that it is well formed, and
	 * callers read and replace the whole text at once.
	 */
	private String jsonString;
	private AppUser lastUpdatedBy;
	/**
	 * Nothing here sets lastUpdatedBy or lastUpdatedOn when jsonString changes. Both hold whatever
	 * was last passed to their setters.
	 */
	private Timestamp lastUpdatedOn;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBoardName() {
		return this.boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public String getJsonString() {
		return this.jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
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

	/**
	 * boardName is not part of equality, so two records for the same board differ unless their
	 * non-null ids match.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof BoardToItemJsonOrder)) {
			return false;
		}
		final BoardToItemJsonOrder that = (BoardToItemJsonOrder) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
