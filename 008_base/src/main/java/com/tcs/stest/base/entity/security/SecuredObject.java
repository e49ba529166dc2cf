/*
 * Abstract bean for an object type that permissions are granted on. It holds a name, description,
 * category, a one-character delete flag, and created and updated stamps. The users in those stamps
 * are recorded as strings, unlike the AppUser references the other entities use. Accessors store
 * and return values unchanged, and equality and hashing go by id.
 */
package com.tcs.stest.base.entity.security;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract object type that permissions are granted on.
 */
public abstract class SecuredObject implements Serializable {

	private static final long serialVersionUID = -2232128956276133851L;

	private Long id;
	private String name;
	private String description;
	private String category;
	/**
	 * A Character wrapper, so it may be null. Comparing getDeleteFlag() with a char literal
	 * unboxes it and throws NullPointerException when it is null.
	 */
	private Character deleteFlag;
	/**
	 * Plain strings, so no link to a user entity is kept or checked for either the creator or the
	 * last updater.
	 */
	private String createdBy;
	private Timestamp createdOn;
	private String lastUpdatedBy;
	private Timestamp lastUpdatedOn;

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

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return this.category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public String getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof SecuredObject))
			return false;
		final SecuredObject that = (SecuredObject) object;
		// instanceof accepts subclasses, so any SecuredObject subtype with the same id counts as
		// equal.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
