package com.tcs.stest.base.entity;

import java.io.Serializable;

/**
 * Abstract organisational unit of a domain.
 */
public abstract class DomainUnit implements Serializable {

	/**
	 * Keep this value unchanged so that serialized instances can still be read back.
	 */
	private static final long serialVersionUID = -6394387247268227745L;

	private Long id;
	private String name;
	private String description;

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

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof DomainUnit))
			return false;
		final DomainUnit that = (DomainUnit) object;
		// Any DomainUnit subclass passes the instanceof test. Equality ignores name, so two units
		// with the same name but different ids are unequal.
		return this.id != null && this.id.equals(that.getId());
	}

	/**
	 * A null id hashes to 0. Setting the id after insertion into a hash-based collection leaves
	 * the entry under its old hash.
	 */
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
