/*
 * Abstract Serializable holder of an id and a blEntityId. blEntityId is a plain Long, not an
 * object reference, so nothing here checks what it points to.
 */
package com.tcs.stest.alm.entity;

import java.io.Serializable;

/**
 * Label tagged to a baselined entity.
 */
public abstract class BLEntityToLabel implements Serializable {

	private static final long serialVersionUID = 3370567087461888716L;

	private Long id;
	private Long blEntityId;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBlEntityId() {
		return this.blEntityId;
	}

	public void setBlEntityId(Long blEntityId) {
		this.blEntityId = blEntityId;
	}

	/**
	 * Equal only when both ids are non-null and the same. blEntityId plays no part, so two rows
	 * naming the same entity stay distinct.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof BLEntityToLabel)) {
			return false;
		}
		final BLEntityToLabel that = (BLEntityToLabel) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
