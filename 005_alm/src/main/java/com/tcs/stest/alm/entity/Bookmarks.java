/*
 * Abstract Serializable record that links the user in createdBy to a target named by a Long id and
 * a type string. Identity is the id alone.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;

/**
 * An entity bookmarked by a user.
 */
public abstract class Bookmarks implements Serializable {

	private static final long serialVersionUID = -1125283838378937869L;

	private Long id;
	/**
	 * The target is named by two plain values, entityId and entityType. Neither is checked against
	 * an actual entity here, and both may be null.
	 */
	private Long entityId;
	private String entityType;
	private AppUser createdBy;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEntityId() {
		return this.entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getEntityType() {
		return this.entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Equality ignores the target and the user. Only equal non-null ids match, so two bookmarks of
	 * the same entity by the same user are unequal unless they share an id.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Bookmarks)) {
			return false;
		}
		final Bookmarks that = (Bookmarks) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
