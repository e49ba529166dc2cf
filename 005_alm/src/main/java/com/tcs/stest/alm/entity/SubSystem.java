/*
 * Gives a sub system a name and a database id; the id alone decides equality and hash.
 */
package com.tcs.stest.alm.entity;

import java.io.Serializable;

/**
 * A sub system.
 */
public abstract class SubSystem implements Serializable {

	private static final long serialVersionUID = -2502088489747426613L;

	private Long id;
	private String name;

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

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof SubSystem)) {
			return false;
		}
		final SubSystem that = (SubSystem) object;
		// Names are ignored, so two sub systems with the same name are equal only when their ids
		// match.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
