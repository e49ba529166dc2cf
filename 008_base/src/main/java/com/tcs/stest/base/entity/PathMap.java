package com.tcs.stest.base.entity;

import java.io.Serializable;

/**
 * Abstract stored path of an entity in its tree.
 */
public abstract class PathMap implements Serializable {

	/**
	 * Keep this value fixed so instances serialized before still read back; changing it makes
	 * those fail to load.
	 */
	private static final long serialVersionUID = -6564645008098852575L;

	private Long id;
	private String path;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof PathMap))
			return false;
		final PathMap that = (PathMap) object;
		return this.id != null && this.id.equals(that.getId());
	}

	/**
	 * Every unsaved instance hashes to 0 and the hash changes once an id is set, so an instance
	 * added to a hash set before saving is not found there afterwards.
	 */
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
